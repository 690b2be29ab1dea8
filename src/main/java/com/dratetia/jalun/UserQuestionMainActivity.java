/*
 * Shows the FAQ and the user's own questions as two stacked groups of buttons, built from the
 * shared AppUtils.activeRecords and AppUtils.pendingRecords. Each onResume first calls
 * FortuneScreens.syncUserQuestion and then rebuilds the whole view, keeping the scroll offset.
 * Button ids encode what was tapped: 101 is back, 102 opens the question add screen, 201 and up is
 * a FAQ entry, and 1001 and up is one of the user's questions. onClick turns the last two kinds
 * into a tab and an index for UserQuestionViewActivity.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.FortuneScreens;

import text.LayoutParamsFactory;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.AnswerView;
import ui.BaseActivity;
import ui.CardView;
import ui.IconButton;
import ui.LayoutUtil;
import ui.ScrollContainer;

import ui.compat.ViewUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserQuestionMainActivity
  extends BaseActivity
  implements View.OnClickListener, AdResultListener
{
  public ScrollContainer scrollView = null;
  public AdContainer rootLayout = null;
  
  public final void buildQuestionMainView()
  {
    this.rootLayout = ViewUtil.ensureRoot(this.rootLayout, this, this);
    this.rootLayout.setBackgroundColor(AppUtils.creamColor);
    TextView localTitleView = new TextView(this);
    ViewUtil.styleText(localTitleView, "FAQ, 문의사항", Color.BLACK, 1, 49, 66, new Rect(0, 39, 0, 0));
    this.rootLayout.addView(localTitleView, LayoutUtil.createFrameParams(0, 0, 1080, 144));
    View localBackButton = new IconButton(this);
    localBackButton.setId(101);
    localBackButton.setOnClickListener(this);
    localBackButton.setBackgroundResource(2131165301);
    this.rootLayout.addView(localBackButton, LayoutUtil.createFrameParams(48, 0, 96, 144));
    // The old container's scroll offset is read before it is replaced and restored after all
    // content has been added.
    int i = ViewUtil.getScrollY(this.scrollView);
    this.scrollView = new ScrollContainer(this);
    this.scrollView.setVerticalFadingEdgeEnabled(false);
    this.rootLayout.addView(this.scrollView, LayoutParamsFactory.create(144, 0, 144, 1080));
    LinearLayout localLayout = FortuneScreens.addContentLayout(this.scrollView, this);
    TextView localTextView = new TextView(this);
    ViewUtil.styleText(localTextView, "FAQ", Color.BLACK, 1, 51, 66, new Rect(60, 40, 0, 0));
    localLayout.addView(localTextView, ViewUtil.createLinearParams(-1, -2, 51));
    FortuneScreens.addThinDivider(localLayout, this);
    AdContainer localAdContainer = new AdContainer(this);
    localLayout.addView(localAdContainer, ViewUtil.createLinearParams(-1, -2, 17));
    localAdContainer.setPadding(0, LayoutUtil.scale(24), 0, LayoutUtil.scale(24));
    localAdContainer.setBackgroundResource(2131165376);
    // Each FAQ record gets one button, labelled with field 0. Ids start at 201 and the second
    // layout argument steps by 156, so entry 2 gets 312. onClick accepts ids only up to 300, which
    // covers the first 100 entries.
    for (int j = 0; j < AppUtils.activeRecords.size(); j++)
    {
      IconButton localFaqButton = new IconButton(this);
      localFaqButton.setId(j + 201);
      localFaqButton.setOnClickListener(this);
      ViewUtil.styleText(localFaqButton, ((String[])AppUtils.activeRecords.get(j))[0], Color.BLACK, 1, 51, 42, new Rect(48, 46, 0, 0));
      localFaqButton.setBackgroundResource(2131165325);
      localAdContainer.addView(localFaqButton, LayoutUtil.createFrameParams(60, j * 156, 912, 144));
    }
    FortuneScreens.addFooterDivider(localLayout, this);
    FortuneScreens.addSpace(36, localLayout, this);
    localTextView = new TextView(this);
    ViewUtil.styleText(localTextView, "나의문의내역", Color.BLACK, 1, 51, 66, new Rect(60, 40, 0, 0));
    localLayout.addView(localTextView, ViewUtil.createLinearParams(-1, -2, 51));
    FortuneScreens.addThinDivider(localLayout, this);
    localAdContainer = new AdContainer(this);
    localLayout.addView(localAdContainer, ViewUtil.createLinearParams(-1, -2, 17));
    localAdContainer.setPadding(0, LayoutUtil.scale(24), 0, LayoutUtil.scale(24));
    localAdContainer.setBackgroundResource(2131165376);
    IconButton localAskButton = new IconButton(this);
    localAskButton.setId(102);
    localAskButton.setOnClickListener(this);
    ViewUtil.styleText(localAskButton, "문의하기", Color.BLACK, 1, 49, 42, new Rect(0, 46, 0, 0));
    localAskButton.setBackgroundResource(2131165302);
    localAdContainer.addView(localAskButton, LayoutUtil.createFrameParams(60, 0, 912, 144));
    // Cards start at 156, below the ask button at 0, and step by 204, so card 1 gets 360. Ids
    // start at 1001 and onClick accepts them up to 2000.
    if (AppUtils.pendingRecords.size() > 0)
    {
      for (int j = 0; j < AppUtils.pendingRecords.size(); j++)
      {
        CardView localCardView = new CardView(this);
        localCardView.setId(j + 1001);
        localCardView.setOnClickListener(this);
        localCardView.setBackgroundResource(2131165326);
        localAdContainer.addView(localCardView, LayoutUtil.createFrameParams(60, j * 204 + 156, 912, 192));
        String[] localRecord = (String[])AppUtils.pendingRecords.get(j);
        boolean bool = true;
        // Line breaks in the question are flattened: "\r" is dropped and "\n" becomes a space, so
        // "a\r\nb" shows as "a b".
        String str = app.lang.AppUtils.replace(app.lang.AppUtils.replace(localRecord[1], "\r", ""), "\n", " ");
        AnswerView localAnswerView = new AnswerView(this);
        localAnswerView.init();
        ViewUtil.styleText(localAnswerView, str, Color.BLACK, 1, 51, 42, new Rect(48, 46, 96, 0));
        localCardView.addView(localAnswerView, new FrameLayout.LayoutParams(-1, -1));
        // Field 2 is shown cut to its first 10 characters.
        String localDate = ((String[])AppUtils.pendingRecords.get(j))[2];
        if (localDate.length() > 10) {
          localDate = localDate.substring(0, 10);
        }
        TextView localDateView = new TextView(this);
        ViewUtil.styleText(localDateView, localDate, Color.BLACK, 0, 51, 34, new Rect(48, 108, 0, 0));
        localCardView.addView(localDateView, new FrameLayout.LayoutParams(-1, -1));
        // A record counts as answered only when field 3 is present and is not "NULL Param" in any
        // letter case. A null field 3 keeps the waiting status.
        String localAnswer = ((String[])AppUtils.pendingRecords.get(j))[3];
        if (localAnswer != null) {
          bool = localAnswer.equalsIgnoreCase("NULL Param");
        }
        String localStatus = bool ? "답변대기중..." : "답변완료";
        TextView localStatusView = new TextView(this);
        ViewUtil.styleText(localStatusView, localStatus, Color.BLACK, 0, 51, 34, new Rect(268, 108, 0, 0));
        localCardView.addView(localStatusView, new FrameLayout.LayoutParams(-1, -1));
      }
    }
    else
    {
      // With no records, a single notice takes the slot the first card would use.
      TextView localEmptyView = new TextView(this);
      ViewUtil.styleText(localEmptyView, "문의하신 내용이 없습니다.", Color.BLACK, 1, 49, 42, new Rect(0, 36, 0, 0));
      localAdContainer.addView(localEmptyView, LayoutUtil.createFrameParams(60, 156, 912, 192));
    }
    FortuneScreens.addFooterDivider(localLayout, this);
    FortuneScreens.addSpace(36, localLayout, this);
    ViewUtil.restoreScrollY(this.scrollView, i);
    setContentView(this.rootLayout);
  }
  
  @Override
  public final void onBackPressed()
  {
    goBack();
  }
  
  @Override
  public void onClick(View view)
  {
    int i = view.getId();
    if (i == 101)
    {
      goBack();
    }
    else if (i == 102)
    {
      startScreen(FortuneScreens.createSimpleIntent(this, UserQuestionAddActivity.class));
    }
    else
    {
      int index;
      int tab;
      Intent localIntent;
      // FAQ ids map to tab 0 with index i - 201, the record's position in activeRecords. Ids 1001
      // to 2000 map to tab 1 with index i - 1001 in pendingRecords, so id 1003 gives index 2. Any
      // other id is ignored.
      if ((i >= 201) && (i <= 300))
      {
        index = i - 201;
        tab = 0;
        // A page view is logged, with the tab as text, before each open.
        FortuneScreens.sendPageViewLog(this, UserQuestionViewActivity.class, -1, String.valueOf(0), -1, null);
        localIntent = new Intent(this, UserQuestionViewActivity.class);
      }
      else
      {
        if ((i < 1001) || (i > 2000)) {
          return;
        }
        index = i - 1001;
        tab = 1;
        FortuneScreens.sendPageViewLog(this, UserQuestionViewActivity.class, -1, String.valueOf(1), -1, null);
        localIntent = new Intent(this, UserQuestionViewActivity.class);
      }
      localIntent.putExtra("PARAM_NAME_CONTENTS_TAB", tab);
      localIntent.putExtra("PARAM_NAME_CONTENTS_INDEX", index);
      startScreen(localIntent);
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (!initialized) {
      finish();
    }
  }
  
  @Override
  public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth)
  {
    LayoutUtil.setupLayout(this);
    LayoutUtil.setScale(newHeight);
    AppUtils.updateLayoutSizes(this);
    // The relayout steps match the other screens, with DelayedTask code 16.
    DelayedTask localTask = new DelayedTask(this, 16);
    app.lang.AppUtils.scheduleTask(new ActionRunnable(this, localTask), 10);
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    // This runs before the rebuild, which reads both record lists.
    FortuneScreens.syncUserQuestion(this, 3, null);
    buildQuestionMainView();
  }
}
