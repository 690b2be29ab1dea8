/*
 * Builds the settings screen: a title bar with a return button, a scrollable card list of entries
 * taken from MENU_IDS and MENU_TITLES, and the app version below it. buildContent runs on every
 * onResume, so the screen is rebuilt from scratch each time. The scroll offset is saved before the
 * old scroll view is replaced and restored afterwards. onClick routes each card id to its target:
 * it opens the user, notification, store, policy or FAQ screens, starts the rating flow, or asks
 * for confirmation before resetting the app. Whether the ad-removal entry appears depends on the
 * provider state and the subscription state at build time.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.ClickHandler;
import app.fortune.DelayedTask;
import app.fortune.FortuneScreens;
import app.fortune.SubscriptionState;

import provider.IntentProvider;

import text.LayoutParamsFactory;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.CardView;
import ui.IconButton;
import ui.LayoutUtil;
import ui.ScrollContainer;


import ui.compat.ViewUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingActivity extends BaseActivity implements View.OnClickListener, AdResultListener {

    /** 메뉴 아이디 */
    public static final int[] MENU_IDS = {
            201, 202,
            208, 203,
            205, 204,
            206, 207
    };

    /** 메뉴 이름 */
    public static final String[] MENU_TITLES = {
            "사용자관리", "알림설정",
            "광고제거", "앱 평가하기",
            "서비스이용약관", "개인정보처리방침",
            "FAQ, 문의사항", "앱초기화"
    };

    /** 스크롤뷰 */
    public ScrollContainer scrollView = null;
    /** 루트 레이아웃 */
    public AdContainer rootLayout = null;

    /**
     * Refreshes the window baseline, the top inset and the shared layout sizes, then schedules a
     * DelayedTask with code 11 after all sizes are updated.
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
        DelayedTask task = new DelayedTask(this, 11);
        app.lang.AppUtils.scheduleTask(new ActionRunnable(this, task), 10);
    }

    public final void buildContent() {

        // 전체 화면 구성
        rootLayout = ViewUtil.getOrCreateRoot(rootLayout, this, this);
        rootLayout.setBackgroundColor(AppUtils.creamColor);  // 배경 : 상앗빛

        // 타이틀 설정
        TextView titleLabel = new TextView(this);
        ViewUtil.styleText(titleLabel, "설정", Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
        rootLayout.addView(titleLabel, LayoutUtil.scaledParams(0, 0, 1080, 144));

        // 타이틀 바 설정
        IconButton returnBtn = new IconButton(this);
        returnBtn.setId(101);
        returnBtn.setOnClickListener(this);
        returnBtn.setBackgroundResource(R.drawable.btn_txt_return_down);
        rootLayout.addView(returnBtn, LayoutUtil.scaledParams(48, 0, 96, 144));

        // 스크롤 위치 먼저 기억
        int scrollPositionY = ViewUtil.saveScroll(scrollView);

        // 스크롤 영역 : 페이지들
        scrollView = new ScrollContainer(this);
        scrollView.setVerticalFadingEdgeEnabled(false);
        rootLayout.addView(scrollView, LayoutParamsFactory.create(144, 0, 144, 1080));

        LinearLayout contentView = new LinearLayout(this);
        contentView.setPadding(LayoutUtil.scale(24), 0, LayoutUtil.scale(24), LayoutUtil.scale(36));
        contentView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentView);

        // 헤더 구분선이 있다면 설정
        FortuneScreens.addThinDivider(contentView, this);

        AdContainer menuLayout = new AdContainer(this);
        contentView.addView(menuLayout, ViewUtil.createLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        menuLayout.setPadding(0, LayoutUtil.scale(24), 0, LayoutUtil.scale(24));
        menuLayout.setBackgroundResource(R.drawable.mask_horizontal_feeling);

        // 메뉴 설정
        int stepIndex = 0;  // 제거된 항목을 고려한 인덱스
        // The fixed count of 8 matches the length of MENU_IDS and MENU_TITLES.
        for (int i = 0; i < 8; i++) {

            // 광고제거 메뉴는 조건에 따라 숨김
            if((IntentProvider.defaultProvider.state != 0 && MENU_IDS[i] == 208)
                || (!AppUtils.loading && SubscriptionState.getInstance(this).isSubscribed() == false && MENU_IDS[i] == 208)) {
                // The ad-removal card (208) is hidden when the provider state is nonzero, or when
                // loading has finished and the user is not subscribed. Each skipped card raises
                // stepIndex so that later cards move up one row.
                stepIndex++;
                continue;
            }

            // 카드 스타일에 따른 배경 리소스 결정
            int bgRes = R.drawable.bg_card_middle; // 기본 : 중간 조각
            // The top and bottom shapes follow the array index, not the visible position, so the
            // first and last entries keep their shapes even when the ad-removal card in the middle
            // is skipped.
            if (i == 0) bgRes = R.drawable.bg_card_top;
            else if (i == 7) bgRes = R.drawable.bg_card_bottom;

            CardView menuButton = new CardView(this);
            menuButton.setId(MENU_IDS[i]);
            menuButton.setOnClickListener(this);
            menuButton.setBackgroundResource(bgRes);
            // Each visible card takes a 156-unit row: 144 tall plus a 12 gap. With 208 (index 2)
            // hidden, 203 at index 3 has stepIndex 1 and lands at 156 * 2 = 312, directly below
            // the second visible card.
            menuLayout.addView(menuButton, LayoutUtil.scaledParams(60, 156 * (i - stepIndex), 912, 144));

            TextView menuTitle = new TextView(this);
            ViewUtil.styleText(menuTitle, MENU_TITLES[i], Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.LEFT, 42, new Rect(48, 46, 0, 0));
            menuButton.addView(menuTitle, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // Only the rating card gets a second, green block of text, offset 300 to the right of
            // its title.
            if(MENU_IDS[i] == 203) {
                TextView menuSubTitle = new TextView(this);
                ViewUtil.styleText(menuSubTitle, "고객님의 응원이 서비스 유지에\n큰 힘이 됩니다. 감사합니다 ^^", 0xFF008906, Typeface.NORMAL, Gravity.LEFT | Gravity.CENTER_VERTICAL, 42, new Rect(300, 0, 0, 0));
                ViewUtil.setLineSpacing(menuSubTitle, 56);
                menuButton.addView(menuSubTitle, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        // 푸터 구분선이 있다면 설정
        FortuneScreens.addFooterDivider(contentView, this);

        TextView versionLabel = new TextView(this);
        ViewUtil.styleText(versionLabel, "Version : " + app.lang.AppUtils.getAppVersion(this), Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.RIGHT, 42, new Rect(0, 12, 60, 0));
        contentView.addView(versionLabel, LayoutUtil.scaledParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 여백 추가
        FortuneScreens.addSpace(36, contentView, this);

        // 기억했던 스크롤 위치로 설정
        ViewUtil.restoreScroll(scrollView, scrollPositionY);

        // 화면 설정
        setContentView(rootLayout);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == 101) {
            closeScreen();
        } else if (id == 201) {
            // 사용자 추가 또는 목록 페이지 열기
            Intent intent;
            // Without a current user the add-user screen opens; otherwise the user list opens.
            if(AppUtils.getCurrentUser(this) == null) {
                intent = FortuneScreens.createUserAddIntent(this, -1, false, false, -1, null);
            } else {
                intent = FortuneScreens.createUserListIntent(0, -1, this, null);
            }

            openScreen(intent);
        } else if(id == 208) {
            // 광고제거
            Intent intent = FortuneScreens.createScreenIntent(this, StoreActivity.class);
            openScreen(intent);
        } else if(id == 202) {
            // 알림설정
            Intent intent = FortuneScreens.createScreenIntent(this, SubscribeActivity.class);
            openScreen(intent);
        } else if(id == 203) {
            // 자동 리뷰 실행 중지
            AppUtils.reviewPending = false;

            // The log call happens before the rating intent is created, so it is sent even when no
            // intent is available.
            FortuneScreens.sendRetryLog(this);

            // 앱 평가하기
            Intent intent = IntentProvider.defaultProvider.createIntent(this);

            // A null intent from the provider leaves the user on this screen without opening
            // anything.
            if(intent == null)
                return;

            openScreen(intent);
        } else if(id == 205) {
            // 서비스이용약관
            FortuneScreens.sendPageViewLog(this, PolicyActivity.class, -1, String.valueOf(0), -1, null);

            Intent intent;
            intent = new Intent(this, PolicyActivity.class);
            // Tab 0 selects the terms of service page in PolicyActivity; the privacy policy branch
            // below passes 1 instead.
            intent.putExtra("PARAM_NAME_CONTENTS_TAB", 0);
            openScreen(intent);
        } else if(id == 204) {
            // 개인정보처리방침
            FortuneScreens.sendPageViewLog(this, PolicyActivity.class, -1, String.valueOf(1), -1, null);

            Intent intent;
            intent = new Intent(this, PolicyActivity.class);
            intent.putExtra("PARAM_NAME_CONTENTS_TAB", 1);
            openScreen(intent);
        } else if(id == 206) {
            // FAQ, 문의사항
            Intent intent = FortuneScreens.createScreenIntent(this, UserQuestionMainActivity.class);
            openScreen(intent);
        } else if(id == 207) {
            // 앱 초기화
            AppUtils.showMessageDialog(this, "안내", "\n앱을 초기화하면 입력하신 사주정보가\n\n삭제되며, 되돌릴 수 없습니다.\n\n"
                    + "정말로 초기화 하시겠습니까?", Gravity.CENTER, "초기화", "취소", new ClickHandler(this, 2));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 초기화 되지 않았다면 기본 화면으로 돌아가기
        if (!initialized) {
            // The return skips the rest of creation once the activity is finishing.
            finish();
            return;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back behaves like the return button with id 101.
        closeScreen();
    }

    @Override
    public final void onResume() {
        // Rebuilding here rather than in onCreate re-evaluates the ad-removal visibility, the
        // current user and the version label whenever the screen comes back.
        super.onResume();

        // 화면 새로 구성하기
        buildContent();
    }
}
