/*
 * Shows one inquiry item full-screen and lets the user delete their own inquiries. Intent extras
 * pick the list (activeRecords for tab 0, pendingRecords for tab 1) and the index into it. Every
 * onResume rebuilds the whole view tree from those shared records and keeps the scroll offset. For
 * tab 1 the build can also mark an answered item as read, and it adds a delete button whose click
 * opens a confirmation dialog.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.ClickHandler;
import app.fortune.DelayedTask;
import app.fortune.FortuneScreens;

import text.LayoutParamsFactory;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.IconButton;
import ui.LayoutUtil;
import ui.ScrollContainer;


import ui.compat.ViewUtil;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserQuestionViewActivity extends BaseActivity implements View.OnClickListener, AdResultListener {
    /**
     * Created once and then passed back to ViewUtil.getOrCreateLayout on every rebuild.
     */
    public AdContainer rootLayout = null;
    public int contentsTab;               // 0: FAQ, 1: 나의문의내역
    /**
     * Indexes activeRecords or pendingRecords, depending on contentsTab; it is 0 when the extra is
     * absent.
     */
    public int contentsIndex;             // 문의 항목 인덱스

    @Override
    public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth) {
        // Window preparation and screen mode are set before AppUtils.updateLayoutSizes runs, so
        // the sizes are computed with the new height applied.
        LayoutUtil.prepareWindow(this);
        LayoutUtil.setScreenMode(newHeight);
        AppUtils.updateLayoutSizes(this);
        app.lang.AppUtils.scheduleTask(new ActionRunnable(this, new DelayedTask(this, 17)), 10);
    }

    // 매개변수
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app is not initialized the activity closes before it reads any extras, so both
        // fields keep their default of 0.
        if(!initialized) { finish(); return; }
        // 0: FAQ, 1: 나의문의내역
        Intent intent = getIntent();
        contentsTab = intent.getIntExtra("PARAM_NAME_CONTENTS_TAB", 0);
        // 문의 항목 인덱스
        contentsIndex = intent.getIntExtra("PARAM_NAME_CONTENTS_INDEX", 0);
    }

    @Override public void onClick(View v) {
        // The ids match those that buildContent gives to the close button (101) and the delete
        // button (102).
        switch(v.getId())
        {
            // 닫기
            case 101:
                closeScreen();
                break;
            // 삭제
            case 102:
            {
                ClickHandler confirmHandler = new ClickHandler(this, 5);
                try
                {
                    // 항목이 없으면 예외로 빠져 대화상자를 띄우지 않는다
                    AppUtils.pendingRecords.get(contentsIndex);
                    AppUtils.showMessageDialog(this, "안  내", "\n문의 내용을 삭제하시겠습니까?", Gravity.CENTER, "확인", "취소", confirmHandler);
                }
                catch (Exception e)
                {
                }
            }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen is rebuilt on each resume, so read flags or deletions made elsewhere show up
        // on return.
        buildContent();
    }

    /**
     * Replaced on each build; the previous instance is read first so its scroll offset carries
     * over.
     */
    public ScrollContainer contentList = null;

    // UI
    public final void buildContent() {
        rootLayout = ViewUtil.getOrCreateLayout(rootLayout, this, this);
        rootLayout.setBackgroundColor(AppUtils.creamColor);

        //타이틀
        TextView titleView = new TextView(this);
        String title = null;
        if(contentsTab == 0) // 0: FAQ
            title = "FAQ";
        else // 1: 나의문의내역
            title = "나의문의내역";
        ViewUtil.styleText(titleView, title, 0xFF000000, 1, Gravity.TOP | Gravity.CENTER, 66, new Rect(0, 39, 0, 0));
        rootLayout.addView(titleView, LayoutUtil.makeLayoutParams(0, 0, 1080, 144));

        {// 닫기
            IconButton bt = new IconButton(this);
            bt.setId(101);
            bt.setOnClickListener(this);
            bt.setBackgroundResource(R.drawable.btn_close);
            rootLayout.addView(bt, LayoutUtil.makeLayoutParams(48, 0, 96, 144));
        }

        // 스크롤영역
        int scrollPos = ViewUtil.saveScrollPosition(contentList);
        contentList = new ScrollContainer(this);
        contentList.setVerticalFadingEdgeEnabled(false); // 스크롤페이딩
        rootLayout.addView(contentList, LayoutParamsFactory.createParams(
                144, 0,
                144, 1080
        ));

        // 내용UI
        LinearLayout mainContainer = FortuneScreens.addContentLayout(contentList, this);
        FortuneScreens.addThinDivider(mainContainer, this);

        LinearLayout paddedContainer = FortuneScreens.addPaddedLayout(mainContainer, this);
        // 상부24p(여백)
        FortuneScreens.addSpace(24, paddedContainer, this);
        FortuneScreens.addWideDivider(paddedContainer, this);
        // 카드
        LinearLayout embeddedTextArea = FortuneScreens.addInnerLayout(paddedContainer, this);
        // 내용을 담을수 있는 텍스트뷰
        String content = "";
        // Becomes true only once a tab 1 record has been read, and it decides whether the delete
        // button is added.
        boolean bModify = false;
        // Any failure, such as an index out of range, a short array or a failed cast, ends the
        // lookup silently; if it happens before content is assigned, the card shows an empty
        // string.
        try
        {
            // FAQ
            if (contentsTab == 0)
            {
                // For FAQ entries, slot 0 holds the question and slot 2 the answer.
                String[] item = (String[]) AppUtils.activeRecords.get(contentsIndex);
                String qContent; // 문의내용
                String aContent; // 답변내용
                qContent = "◈ 문의내용\n";
                qContent += item[0];
                qContent += "\n\n\n";
                aContent = "◈ 답변내용\n";
                aContent += item[2];
                content = qContent + aContent;
            } // 나의문의내역
            else if (contentsTab == 1)
            {
                // For the user's own inquiries, slot 1 holds the question, slot 3 the answer, slot
                // 5 the read flag and slot 2 the value passed to syncUserQuestion.
                String[] record = (String[]) AppUtils.pendingRecords.get(contentsIndex);
                String qContent = "◈ 문의내용\n";
                String aContent = record[3];
                // The literal "NULL Param" counts as no answer, so only the question is shown.
                if (aContent == null || aContent.equalsIgnoreCase("NULL Param")) aContent = null;
                if (aContent != null)
                    aContent = app.lang.AppUtils.replace(aContent, "[서비스명]", AppUtils.lastMessage);
                content = qContent + record[1];
                // 답변이 있으면
                if (aContent != null)
                {
                    content += "\n\n\n";
                    content += "◈ 답변내용\n";
                    content += aContent;
                }
                bModify = true;
                // Only a flag that parses to 0 counts as unread; -1 is the fallback passed to
                // parseIntOr.
                int isReading = app.lang.AppUtils.parseIntOr(-1, record[5]);
                if (aContent != null && isReading == 0 && FortuneScreens.syncUserQuestion(this, 0, record[2]))
                {
                    // The flag is written into the shared record array, so later rebuilds do not
                    // call syncUserQuestion again for this item.
                    record[5] = "1"; // 읽음
                }
            }
        }
        catch (Exception e)
        {
        }
        // 문의내용
        TextView hintView = new TextView(this);
        ViewUtil.styleText(hintView, content, 0xFF000000, 0, Gravity.TOP | Gravity.LEFT, 42, new Rect(0, 24, 0, 0));
        ViewUtil.setTextSize(hintView, 70);
        embeddedTextArea.addView(hintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 하부24p(여백)
        FortuneScreens.addSpace(24, embeddedTextArea, this);
        FortuneScreens.addSeparator(paddedContainer, this);
        FortuneScreens.addFooterDivider(mainContainer, this);
        // The delete button appears only for tab 1, and only if its record was reached without an
        // exception.
        if (bModify)
        {
            AdContainer llDelete = new AdContainer(this);
            llDelete.setBackgroundResource(R.drawable.shape_u9_2);
            // 폭    // 높이
            mainContainer.addView(llDelete, new LinearLayout.LayoutParams(LayoutUtil.toScreenPx(1032), LayoutUtil.toScreenPx(264)));
            // 삭제버튼
            IconButton dbt = new IconButton(this);
            dbt.setId(102);
            dbt.setOnClickListener(this);
            dbt.setBackgroundResource(R.drawable.btn_b1door_1);
            ViewUtil.styleText(dbt, "삭제", 0xFF000000, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 42, new Rect(0, 51, 0, 0));
            llDelete.addView(dbt, LayoutUtil.makeLayoutParams(60, 60, 912, 144));
        }
        FortuneScreens.addSpace(36, mainContainer, this);
        // The scroll offset is restored only after all content has been added.
        ViewUtil.restoreScrollPosition(contentList, scrollPos);
        setContentView(rootLayout);
    }

    @Override
    public final void onBackPressed() { closeScreen(); }
}
