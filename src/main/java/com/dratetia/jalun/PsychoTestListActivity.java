/*
 * Shows a scrollable list of psychological test questions for one content type, and opens the
 * choice screen for a tapped row. onCreate reads the content type from the launching intent.
 * onResume then rebuilds the whole screen through buildContent, so the list is recreated each time
 * the activity returns to the foreground. buildContent reads the previous list's scroll position
 * before replacing it and applies that position to the new list. A layout size change recomputes
 * the shared size values and then schedules a delayed task wrapped in an ActionRunnable.
 */
package com.dratetia.jalun;

import app.fortune.DelayedTask;
import app.fortune.AppUtils;
import app.fortune.FortuneDatabase;
import app.fortune.FortuneScreens;
import app.fortune.QuestionAdapter;

import text.LayoutParamsFactory;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.IconButton;
import ui.LayoutUtil;
import ui.ScrollListView;


import ui.compat.ViewUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public class PsychoTestListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdResultListener {
    /** 콘텐츠 타입 */
    public int contentsType;

    /** 리스트 뷰 */
    public ScrollListView listView = null;
    /** 루트 레이아웃 */
    public AdContainer rootLayout = null;

    /**
     * Refreshes the window baseline, the top inset and the shared layout sizes in that order, then
     * schedules a DelayedTask with code 10, so the task runs after all size values are updated.
     */
    @Override
    public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth) {
        // 레이아웃 크기 기준값 설정
        LayoutUtil.initWindow(this);

        // 상단 여백값 설정
        LayoutUtil.applyTopInset(newHeight);

        // 레이아웃 크기값 갱신
        AppUtils.updateLayoutSizes(this);

        // 지연작업
        DelayedTask task = new DelayedTask(this, 10);
        app.lang.AppUtils.scheduleTask(new ActionRunnable(this, task), 10);
    }

    public final void buildContent() {
        // 전체 화면 구성
        rootLayout = ViewUtil.getOrCreateRoot(rootLayout, this, this);
        rootLayout.setBackgroundColor(AppUtils.creamColor);  // 배경 : 상앗빛

        // 타이틀 설정
        TextView titleLabel = new TextView(this);
        ViewUtil.styleText(titleLabel, FortuneScreens.getMenuTitle(contentsType, -1, -1, -1), Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
        rootLayout.addView(titleLabel, LayoutUtil.scaledParams(0, 0, 1080, 144));

        // 타이틀 바 설정
        IconButton returnBtn = new IconButton(this);
        returnBtn.setId(101);
        returnBtn.setOnClickListener(this);
        returnBtn.setBackgroundResource(R.drawable.btn_txt_return_down);
        rootLayout.addView(returnBtn, LayoutUtil.scaledParams(48, 0, 96, 144));

        TextView titleLine = new TextView(this);
        titleLine.setBackgroundResource(R.drawable.line_horizontal_feeling);
        rootLayout.addView(titleLine, LayoutUtil.scaledParams(24, 144, 1032, 36));

        // Stays null when there is no earlier list, as on the first build, and then no position is
        // restored.
        int[] scrollPositionY = null;

        ScrollListView oldList = listView;
        if (oldList != null) {
            // Reading the position is wrapped, so any failure leaves the value null and the screen
            // is still built, just without restoring the scroll.
            try {
                scrollPositionY = oldList.getScrollPositionY();
            } catch (Exception e) {
            }
        }

        int psychotestType = 0;
        // Content type 170, which is also the default read in onCreate, selects question set 0;
        // any other value selects set 1.
        if(contentsType == 170) {
            psychotestType = 0;
        } else {
            psychotestType = 1;
        }

        // 스크롤 목록 페이지
        listView = new ScrollListView(this);
        listView.setPadding(LayoutUtil.scale(24), LayoutUtil.scale(24), LayoutUtil.scale(24), LayoutUtil.scale(24));
        listView.setBackgroundResource(R.drawable.mask_horizontal_feeling);
        listView.setDivider(new ColorDrawable(0x00000000));  // 목록선 : 투명색
        listView.setDividerHeight(LayoutUtil.scale(12));  // 목록선 높이
        listView.setOnItemClickListener(this);
        rootLayout.addView(listView, LayoutParamsFactory.create(252, 24, 180, 1032));

        // 목록 어댑터
        QuestionAdapter adapter = new QuestionAdapter(FortuneDatabase.getInstance(this).getPsychotestQuestions(psychotestType), 1);
        // Questions are fetched again from the shared FortuneDatabase on every rebuild, so the
        // list reflects the current data each time the screen resumes.
        adapter.activity = this;
        listView.setAdapter(adapter);

        TextView botLine = new TextView(this);
        botLine.setBackgroundResource(R.drawable.line_horizontal_feeling_bottom);
        // Placed at the screen height minus 72, which keeps the bottom line near the lower edge
        // whatever the device height.
        rootLayout.addView(botLine, LayoutUtil.scaledParams(24, LayoutUtil.getScreenHeight() - 72, 1032, 36));

        // 이전 스크롤 위치 복원
        if (scrollPositionY != null) {
            try {
                // Applied after the adapter is set so the new list has rows to scroll; a failure
                // is ignored and the list starts at the top.
                listView.setInitPosition(scrollPositionY);
            } catch (Exception e) {
            }
        }

        // 화면 설정
        setContentView(rootLayout);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 초기화 되지 않았다면 기본 화면으로 돌아가기
        if (!initialized) {
            // The return skips reading the intent once the activity is finishing.
            finish();
            return;
        }

        Intent intent = getIntent();
        // Without the extra, the type defaults to 170, which selects question set 0 in
        // buildContent.
        contentsType = intent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", 170);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row id, not the position, is sent as text: id 5 becomes "5". That text is logged and
        // is also passed to PsychoTestChoiceActivity as the content parameter.
        String param = String.valueOf(id);
        FortuneScreens.sendPageViewLog(this, PsychoTestChoiceActivity.class, contentsType, param, -1, null);
        Intent intent = new Intent(this, PsychoTestChoiceActivity.class);
        intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
        if (param != null) {
            intent.putExtra("PARAM_NAME_CONTENTS_PARAM", param);
        }
        openScreen(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 101 is the id given to the return button in buildContent.
        if (id == 101) {
            closeScreen();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back behaves the same as the return button.
        closeScreen();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // 화면 새로 구성하기
        buildContent();
    }
}
