/*
 * Lets the user type a support question and send it to a server, and records each sent question in
 * the shared pending-record list. Each onResume rebuilds the screen through buildQuestionAddView,
 * keeping both the scroll offset and any text typed so far. Pressing confirm trims the text and
 * sends it, retrying once if needed. On success it puts a record at the head of
 * AppUtils.pendingRecords, which the question main screen lists, and goes back; on failure it
 * hides the keyboard and shows a message. onVirtualLayoutChange relays out only in some cases,
 * guarded by the shared AppUtils.verbose flag.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.FortuneScreens;

import app.billing.BillingManager;

import app.store.StoreLink;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.IconButton;
import ui.LayoutUtil;
import ui.ScrollContainer;
import ui.SearchEditText;

import ui.compat.ViewUtil;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserQuestionAddActivity
  extends BaseActivity
  implements View.OnClickListener, AdResultListener
{
  public ScrollContainer scrollView = null;
  public SearchEditText questionInput = null;
  public AdContainer rootLayout = null;
  
  public final void buildQuestionAddView()
  {
    this.rootLayout = ViewUtil.ensureRoot(this.rootLayout, this, this);
    this.rootLayout.setBackgroundColor(AppUtils.creamColor);
    // The previous container's scroll offset is read before it is replaced and restored only at
    // the end, after all content has been added.
    int i = ViewUtil.getScrollY(this.scrollView);
    this.scrollView = new ScrollContainer(this);
    this.scrollView.setVerticalFadingEdgeEnabled(false);
    this.rootLayout.addView(this.scrollView, LayoutUtil.createFrameParams(0, 0, -1, -1));
    LinearLayout localContentLayout = FortuneScreens.addContentLayout(this.scrollView, this);
    AdContainer localAdContainer1 = new AdContainer(this);
    localContentLayout.addView(localAdContainer1, new LinearLayout.LayoutParams(-1, LayoutUtil.scale(144)));
    TextView localTitleView = new TextView(this);
    ViewUtil.styleText(localTitleView, "문의하기", Color.BLACK, 1, 49, 66, new Rect(0, 39, 0, 0));
    localAdContainer1.addView(localTitleView, LayoutUtil.createFrameParams(0, 0, -1, 144));
    View localBackButton = new IconButton(this);
    localBackButton.setId(101);
    localBackButton.setOnClickListener(this);
    localBackButton.setBackgroundResource(2131165301);
    localAdContainer1.addView(localBackButton, LayoutUtil.createFrameParams(24, 0, 96, 144));
    FortuneScreens.addThinDivider(localContentLayout, this);
    LinearLayout localPaddedLayout = FortuneScreens.addPaddedLayout(localContentLayout, this);
    FortuneScreens.addSpace(24, localPaddedLayout, this);
    FortuneScreens.addWideDivider(localPaddedLayout, this);
    LinearLayout localInnerLayout = FortuneScreens.addInnerLayout(localPaddedLayout, this);
    TextView localTextView = new TextView(this);
    ViewUtil.styleText(localTextView, "◈ 고객센터운영시간 평일 10:00 ~ 17:00", Color.BLACK, 1, 51, 42, new Rect(0, 22, 0, 0));
    localInnerLayout.addView(localTextView, ViewUtil.createLinearParams(-1, 72, 51));
    localTextView = new TextView(this);
    ViewUtil.styleText(localTextView, "◈ 업무시간 외에 주신 문의는 다음 업무시간에\n     최대한 빠르게 답변드리겠습니다.", Color.BLACK, 1, 51, 42, new Rect(0, 8, 0, 0));
    ViewUtil.setLineSpacing(localTextView, 54);
    localInnerLayout.addView(localTextView, ViewUtil.createLinearParams(-1, 132, 51));
    // Rebuilt on every onResume, so the text typed so far moves to the new field.
    final CharSequence enteredQuestion = this.questionInput == null ? null : this.questionInput.getText();
    this.questionInput = new SearchEditText(this);
    Rect localRect = new Rect(24, 24, 24, 24);
    ViewUtil.styleText(this.questionInput, "", Color.BLACK, 0, 51, 42, localRect);
    ViewUtil.setupInput(this.questionInput, 1, "터치하여 입력하세요", AppUtils.grayColor);
    // Input is capped at 2000 characters.
    this.questionInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2000) });
    // The field starts non-focusable with pendingFocus set, so how it later takes focus is left to
    // SearchEditText.
    this.questionInput.pendingFocus = true;
    this.questionInput.setFocusable(false);
    this.questionInput.setFocusableInTouchMode(false);
    this.questionInput.setBackgroundColor(-1);
    if (enteredQuestion != null)
      this.questionInput.setText(enteredQuestion);
    localInnerLayout.addView(this.questionInput, ViewUtil.createLinearParams(816, 384, 49));
    FortuneScreens.addSpace(24, localInnerLayout, this);
    FortuneScreens.addSeparator(localPaddedLayout, this);
    FortuneScreens.addFooterDivider(localContentLayout, this);
    AdContainer localAdContainer2 = new AdContainer(this);
    localAdContainer2.setBackgroundResource(2131165694);
    localContentLayout.addView(localAdContainer2, new LinearLayout.LayoutParams(LayoutUtil.scale(1032), LayoutUtil.scale(264)));
    IconButton localConfirmButton = new IconButton(this);
    // Id 102 routes to the send logic in onClick; 101 is the back button.
    localConfirmButton.setId(102);
    localConfirmButton.setOnClickListener(this);
    localConfirmButton.setBackgroundResource(2131165302);
    localRect = new Rect(0, 51, 0, 0);
    ViewUtil.styleText(localConfirmButton, "확인", Color.BLACK, 1, 49, 42, localRect);
    localAdContainer2.addView(localConfirmButton, LayoutUtil.createFrameParams(60, 60, 912, 144));
    FortuneScreens.addSpace(36, localContentLayout, this);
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
      return;
    }
    if (i != 102) {
      return;
    }
    // Input made only of whitespace counts as empty and is refused with a toast before any request
    // is made.
    String localText = this.questionInput.getText().toString();
    if ((localText == null) || (localText.trim().length() <= 0))
    {
      app.lang.AppUtils.showToast(this, "문의 내용을 입력해주세요.");
      return;
    }
    String localQuestion = localText.trim();
    String localResult = null;
    // up to two attempts, at least 5 seconds apart
    for (int attempt = 0; attempt < 2; attempt++)
    {
      localResult = null;
      // Start time of this try, which is the base for the spacing before the next try.
      long l = System.currentTimeMillis();
      try
      {
        StoreLink localSettings = StoreLink.JALUN_STORE;
        // The service number, device id, vendor type, question and any real order id are each
        // hex-encoded through FortuneScreens.encryptToHex before being put in the query.
        String localService = FortuneScreens.encryptToHex(String.valueOf(10));
        String localDeviceId = FortuneScreens.encryptToHex(app.lang.AppUtils.getAndroidId(this));
        String localVendor = FortuneScreens.encryptToHex(String.valueOf(localSettings.type));
        String localEncodedQuestion = FortuneScreens.encryptToHex(localQuestion);
        BillingManager localBilling = BillingManager.instance;
        String localOrderId;
        // Without a BillingManager the order id is sent empty. With one, a failure reading the
        // pending purchase's order id leaves an empty raw value, which is still encoded.
        if (localBilling == null)
        {
          localOrderId = "";
        }
        else
        {
          String localRawOrderId = "";
          try
          {
            localRawOrderId = localBilling.pendingPurchase.getOrderId();
          }
          catch (Exception localException) {}
          localOrderId = FortuneScreens.encryptToHex(localRawOrderId);
        }
        String localUrl = "https://app.service.example".concat("/orient/user_question.jsp") + "?deviceID=" + localDeviceId + "&vendor=" + localVendor + "&service=" + localService + "&email=" + "&oi=" + localOrderId + "&question=" + localEncodedQuestion;
        // A null response counts as a failed try, the same as an exception.
        byte[] localResponse = app.lang.AppUtils.fetchBytes(localUrl);
        if (localResponse != null)
        {
          String localDecoded = FortuneScreens.decryptText(new String(localResponse).trim());
          // After decryption, if the reply contains the result marker, its first 11 characters
          // (the marker's length) are cut off. Whatever remains becomes the result, even an empty
          // string.
          if (localDecoded.contains("YAN_RESULT_")) {
            localDecoded = localDecoded.substring(11);
          }
          localResult = localDecoded;
        }
      }
      catch (Exception localException)
      {
        // The exception text is kept in FortuneScreens.lastError and the try is treated as failed.
        FortuneScreens.lastError = localException.toString();
      }
      if (localResult != null) {
        break;
      }
      // Waiting happens only after the first try; a second failure leaves the loop at once.
      if (attempt < 1)
      {
        if (l == 0L)
        {
          app.lang.AppUtils.logDebug("Sleeper StartTime Not Set");
        }
        else
        {
          // The wait is the rest of 5 seconds from this try's start: a try that took 1200 ms
          // leaves 5000 - 1200 = 3800 ms. A value of zero or less, or above 5000 as when the clock
          // has moved back, skips the sleep.
          long l1 = l + 5000L - System.currentTimeMillis();
          if ((l1 > 0L) && (l1 <= 5000L)) {
            app.lang.AppUtils.sleepQuietly(l1);
          }
        }
      }
    }
    if (localResult != null)
    {
      // The main screen reads this layout: field 1 as the question, field 2 (here the server
      // reply) cut to 10 characters, and field 3 equal to "NULL Param" as unanswered. Inserting at
      // index 0 puts the newest question first.
      String[] localRecord = { "NULL Param", localQuestion, localResult, "NULL Param", "NULL Param", "0" };
      AppUtils.pendingRecords.insertElementAt(localRecord, 0);
      app.lang.AppUtils.showToast(this, "문의 완료하였습니다.");
      FortuneScreens.sendErrorReport(this, "문의 단말 정보 전달");
      goBack();
      return;
    }
    // The soft keyboard is hidden before the failure dialog is shown.
    View localInputView = this.questionInput;
    ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(localInputView.getWindowToken(), 0);
    AppUtils.showMessageDialog(this, "안내", "\n전송 실패\n\n네트웍 상태를 확인한 후\n다시 시도해주세요", 49, "확인", null, null);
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
    // A width change turns on the shared AppUtils.verbose flag, which this method never clears.
    // Until some width change has set it, relayout is skipped entirely.
    if (oldWidth != newWidth) {
      AppUtils.verbose = true;
    }
    if (!AppUtils.verbose) {
      return;
    }
    // With the flag set, a height-only change while the input method is accepting text is ignored,
    // so the screen is not rebuilt while typing.
    if ((app.lang.AppUtils.isImeAcceptingText(this)) && (oldWidth == newWidth)) {
      return;
    }
    LayoutUtil.setupLayout(this);
    LayoutUtil.setScale(newHeight);
    AppUtils.updateLayoutSizes(this);
    // The relayout steps match the other screens, with DelayedTask code 15.
    DelayedTask localTask = new DelayedTask(this, 15);
    app.lang.AppUtils.scheduleTask(new ActionRunnable(this, localTask), 10);
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    buildQuestionAddView();
  }
}
