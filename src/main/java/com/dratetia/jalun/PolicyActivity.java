/*
 * Shows one of two legal texts, chosen by an int intent extra, in a scrolling screen with a title
 * strip and a close button. onCreate reads the extra, and each onResume rebuilds the whole view
 * tree through buildContentView, carrying the scroll offset from the old scroll view to the new
 * one. A virtual layout change refreshes screen metrics and schedules a delayed task. The back key
 * and the close button both leave through closeScreen.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.FortuneScreens;


import text.LayoutParamsFactory;

import ui.BaseActivity;
import ui.ScrollContainer;
import ui.IconButton;
import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.LayoutUtil;

import ui.compat.ViewUtil;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PolicyActivity extends BaseActivity
    implements View.OnClickListener, AdResultListener{
	//Layouts
	public ScrollContainer scrollView = null;
	public AdContainer     rootLayout = null;
	
	//options
	public int contentsTab;	//== 0 : 서비스이용약관, 그 외 : 개인정보처리방침

    @Override
    public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth){
        // Screen metrics are reinitialised before the inset and layout sizes are updated, so those
        // updates work from the new dimensions.
        LayoutUtil.initScreen(this);
        LayoutUtil.setTopInset(newHeight);

        AppUtils.updateLayoutSizes(this);

        DelayedTask delayedTask = new DelayedTask(this, 7);
        app.lang.AppUtils.scheduleTask(new ActionRunnable(this, delayedTask), 10);
    }

	public final void buildContentView(){
		//Root Layout 생성
		rootLayout = ViewUtil.createRootLayout(rootLayout, this, this);
		rootLayout.setBackgroundColor(AppUtils.creamColor);

        //Title Strip 생성
        TextView textView = new TextView(this);
        String title = (contentsTab == 0) ? "서비스 이용약관" : "개인정보 처리방침";
        ViewGroup.LayoutParams lParams = LayoutUtil.createLayoutParams(0, 0, 1080, 144);
        ViewUtil.setText(textView, title, 0xFF000000, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
        rootLayout.addView(textView, lParams);

        //Close Button
        IconButton closeBtn = new IconButton(this);
        // This id must match the case in onClick, or tapping the button does nothing.
        closeBtn.setId(101);
        closeBtn.setOnClickListener(this);
        closeBtn.setBackgroundResource(2131165301);

        lParams = LayoutUtil.createLayoutParams(48, 0, 96, 144);
        rootLayout.addView(closeBtn, lParams);

		//For saving the scroll position of scrollView
		int scrollPos = ViewUtil.saveScrollPosition(scrollView);

		//Content Scroll View
		scrollView = new ScrollContainer(this);
		scrollView.setVerticalFadingEdgeEnabled(false);

        lParams = LayoutParamsFactory.createParams(144, 0, 144, 1080);
        rootLayout.addView(scrollView, lParams);

		//Content Parts Layout
		LinearLayout container = FortuneScreens.addContentLayout(scrollView, this);
		FortuneScreens.addThinDivider(container, this);
		LinearLayout subContainer = FortuneScreens.addPaddedLayout(container, this);
		FortuneScreens.addSpace(24, subContainer, this);
		FortuneScreens.addWideDivider(subContainer, this);
		LinearLayout subSubContainer = FortuneScreens.addInnerLayout(subContainer, this);

        //이용약관은 AppUtils에 있는 내용, 개인정보처리방침은 아래 내용
        String legalText = (contentsTab == 0) ? AppUtils.cachedNames[0] :
        ("잘맞는운세(이하 서비스)에서 취급하는 개인정보 및 처리방침은 다음과 같습니다.<br><br>"
        		+ "제1조 서비스에서 수집하는 정보<br>"
        		+ "1. 서비스에서는 고객에게 요청하여 수집하는 별도의 정보가 없습니다.<br><br>"
        		+ "제2조 서비스에서 수집한 정보 이외의 고객이 입력한 데이터의 처리<br>"
        		+ "1. 서비스에서 수집하는 정보 이외의 고객이 입력한 데이터(예: 사주정보 등)는 클라이언트내에 암호화되어 안전하게 저장되며, 어떠한 경우에도 서버나, 외부로 전송되지 않습니다.<br><br>"
        		+ "제3조 개인정보처리방침의 변경<br>"
        		+ "1. 서비스의 개인정보처리방침은 수시로 변경될 수 있습니다. 단 이용자의 명시적인 동의없이 본 개인정보처리방침에 설명된 사용자의 권한을 축소하지 않습니다. "
        		+ "서비스의 개인정보처리방침에 변경이 있을 경우 해당 내용을 본 페이지에 게시하며, 변경사항이 중대할 경우에는 서비스 메인페이지에서 고지하는 등 적극적으로 알립니다.<br><br>"
        		+ "최종수정일: 2023년 8월 23일").replace("<APP_NAME>", AppUtils.lastMessage);

		TextView textArea = new TextView(this);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Html.fromHtml turns the br tags into line breaks, so the body can be written as one HTML
        // string.
        ViewUtil.setText(textArea, Html.fromHtml(legalText), 0xFF000000, 0, Gravity.TOP | Gravity.LEFT, 42, new Rect(0, 24, 0, 0));
        ViewUtil.setLineSpacing(textArea, 70);
        subSubContainer.addView(textArea, llParams);

		FortuneScreens.addSpace(24, subSubContainer, this);

		FortuneScreens.addSeparator(subContainer, this);
		FortuneScreens.addFooterDivider(container, this);
		FortuneScreens.addSpace(36, container, this);

		//For restoring the scroll position of scrollView
		ViewUtil.restoreScrollPosition(scrollView, scrollPos);
		
		// Called on every resume, so the freshly built tree replaces the previous one.
		setContentView(rootLayout);
	}

    @Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base activity has not been initialised, the screen closes at once, and
        // returning here skips reading the extra.
        if(!BaseActivity.initialized){
            finish();
            return;
        }

		//Get Parameter
		Intent i = getIntent();
		contentsTab = i.getIntExtra("PARAM_NAME_CONTENTS_TAB", 0);
	}

	@Override
	public final void onBackPressed() {
        closeScreen();
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case 101:
            closeScreen();
			break;
		}
	}
    @Override
    public final void onResume() {
        super.onResume();

        buildContentView();
    }
}
