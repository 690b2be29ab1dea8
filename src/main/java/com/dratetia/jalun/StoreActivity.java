/*
 * Shows the ad-removal store: a subscription status panel, one purchase card for each supported
 * product offer from the shared BillingManager, and notes on recurring payment. onCreate registers
 * the activity with SubscriptionState and builds the screen, while onResume asks BillingManager to
 * query purchases again. Card ids are derived from each offer's index in productOffers, and
 * onClick maps an id back to that index to start a purchase, with a one-second guard against
 * repeated taps. Once the screen is set, a dialog either asks for an update or reports that no
 * offers are available.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.StoreClickListener;
import app.fortune.StoreRetryRunnable;
import app.fortune.SubscriptionState;

import app.billing.BillingListener;
import app.billing.BillingManager;
import app.billing.PurchaseInfo;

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
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class StoreActivity extends BaseActivity implements View.OnClickListener, AdResultListener, BillingListener {
    /** 스크롤뷰 */
    public ScrollContainer scrollView = null;
    /** 루트 레이아웃 */
    public AdContainer rootLayout = null;

    /**
     * Refreshes the window baseline, the top inset and the shared layout sizes, then schedules a
     * StoreRetryRunnable with code 1 through an ActionRunnable.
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
        app.lang.AppUtils.scheduleTask(new ActionRunnable(this, new StoreRetryRunnable(this, 1)), 10);
    }

    public final void buildContent() {
        // 전체 화면 구성
        rootLayout = ViewUtil.getOrCreateRoot(rootLayout, this, this);
        rootLayout.setBackgroundColor(AppUtils.creamColor);  // 배경 : 상앗빛

        // 타이틀 설정
        TextView titleLabel = new TextView(this);
        ViewUtil.styleText(titleLabel, "광고제거", Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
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
        contentView.setPadding(LayoutUtil.scale(24), LayoutUtil.scale(12), LayoutUtil.scale(24), LayoutUtil.scale(36));
        contentView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentView);

        // 자동결제 설정
        if(SubscriptionState.getInstance(this).isSubscribed()) {
            IconButton storeBtn = new IconButton(this);
            storeBtn.setId(301); // 구독설정
            storeBtn.setOnClickListener(this);
            boolean isAutoRenewing = false;
            // Any exception, including one caused by a missing pending purchase, leaves
            // isAutoRenewing false, so the off image is shown.
            try {
                isAutoRenewing = BillingManager.instance.pendingPurchase.isAutoRenewing();
            } catch (Exception e) {
            }
            storeBtn.setBackgroundResource(isAutoRenewing ? R.drawable.btn_store_auto_on : R.drawable.btn_store_auto_off);
            contentView.addView(storeBtn, ViewUtil.createLinearParams(1008, 560, Gravity.CENTER));
        } else {
            TextView freeLabel = new TextView(this);
            freeLabel.setBackgroundResource(R.drawable.menu_ad_help);
            contentView.addView(freeLabel, ViewUtil.createLinearParams(1032, 560, Gravity.CENTER));
        }

        TextView spaceLabel = new TextView(this);
        contentView.addView(spaceLabel, ViewUtil.createLinearParams(1032, 48, Gravity.CENTER));

        // 스토어 설정
        Vector prodVect = BillingManager.instance.productOffers;
        // The loop index i is the offer's position in productOffers and still counts skipped
        // offers, because the card ids and onClick depend on it.
        for(int i = 0;i < prodVect.size();i++) {
            // The no_ads_03 product gets no card, and the else branch below skips every product
            // other than no_ads_01 and no_ads_12.
            if(((PurchaseInfo)prodVect.get(i)).productId.equals("no_ads_03"))
                continue;
            String skuName = "";
            int panelId = R.drawable.view_menu_1month;  // 패널 id
            if(((PurchaseInfo)prodVect.get(i)).productId.equals("no_ads_01")) { // 1개월
                skuName += ((PurchaseInfo)prodVect.get(i)).formattedPrice;
                // The price text is HTML: the period suffix is wrapped in two small tags so that,
                // after Html.fromHtml, it renders smaller than the price.
                skuName += "<small><small>/1개월</small></small>";
                panelId = R.drawable.view_menu_1month;
            } else if(((PurchaseInfo)prodVect.get(i)).productId.equals("no_ads_12")) { // 1년
                skuName += ((PurchaseInfo)prodVect.get(i)).formattedPrice;
                skuName += "<small><small>/1년</small></small>";
                panelId = R.drawable.view_menu_1year;
            } else {
                continue;
            }

            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setBackgroundResource(R.drawable.view_menu);
            contentView.addView(frameLayout, ViewUtil.createLinearParams(1032, 420, Gravity.CENTER));

            CardView menuBtn = new CardView(this);
            // The id is 201 plus the offer's index, so the offer at index 2 gets 203 and onClick
            // reads productOffers.get(203 - 201). The click range 201 to 300 covers indexes 0 to
            // 99.
            menuBtn.setId(201 + i);
            menuBtn.setOnClickListener(this);
            menuBtn.setBackgroundResource(R.drawable.btn_menu_white_gray);
            // The card is 912 by 300 scaled units, centred in its 1032 by 420 frame, so the
            // view_menu background shows around it.
            frameLayout.addView(menuBtn, new FrameLayout.LayoutParams(LayoutUtil.scale(912), LayoutUtil.scale(300), Gravity.CENTER));

            TextView payLabel = new TextView(this);
            payLabel.setBackgroundResource(panelId);
            // Price and period sit at the bottom right of the card, over the period panel image.
            ViewUtil.styleText(payLabel, Html.fromHtml(skuName), Color.BLACK, Typeface.NORMAL, Gravity.RIGHT | Gravity.BOTTOM, 54,
                    new Rect(0, 0, 48, 48));
            menuBtn.addView(payLabel, new FrameLayout.LayoutParams(LayoutUtil.scale(912), LayoutUtil.scale(300), Gravity.CENTER));
        }

        // Payment notes appear only when the provider state is 0; a nonzero state instead leads to
        // the update dialog after the screen is set.
        if (IntentProvider.defaultProvider.state == 0) {
            // 유의사항
            TextView careLabel = new TextView(this);
            ViewUtil.styleText(careLabel, "◈ 정기결제 상품은 표시된 기간마다 자동으로 결제되는\n     상품입니다. (1개월: 1개월마다, 1년: 1년마다)", Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.LEFT, 42, new Rect(72, 24, 0, 0));
            ViewUtil.setLineSpacing(careLabel, 54);
            contentView.addView(careLabel, ViewUtil.createLinearParams(LayoutParams.MATCH_PARENT, 132, Gravity.TOP | Gravity.LEFT));

            careLabel = new TextView(this);
            ViewUtil.styleText(careLabel, "◈ 해당상품은, 플레이스토어 에서 구매하는 상품으로\n     플레이스토어 계정을 통해 결제됩니다.", Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.LEFT, 42, new Rect(72, 12, 0, 0));
            ViewUtil.setLineSpacing(careLabel, 54);
            contentView.addView(careLabel, ViewUtil.createLinearParams(LayoutParams.MATCH_PARENT, 120, Gravity.TOP | Gravity.LEFT));

            careLabel = new TextView(this);
            ViewUtil.styleText(careLabel, "◈ 구매하신 정기결제 상품은 플레이스토어 에서 항시\n     확인가능합니다.\n     플레이스토어 > 우측상단프로필 > 결제 및 정기결제 >\n     정기결제 >", Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.LEFT, 42, new Rect(72, 12, 0, 0));
            ViewUtil.setLineSpacing(careLabel, 54);
            contentView.addView(careLabel, ViewUtil.createLinearParams(LayoutParams.MATCH_PARENT, 240, Gravity.TOP | Gravity.LEFT));
        }

        // 기억했던 스크롤 위치로 설정
        ViewUtil.restoreScroll(scrollView, scrollPositionY);

        // 화면 설정
        setContentView(rootLayout);

        // The dialogs come after setContentView so they appear over the built screen. The update
        // prompt takes priority, and the no-offers message shows only when the state is 0 and
        // productOffers is empty.
        if(IntentProvider.defaultProvider.state != 0) {
            // 업데이트 메시지
            AppUtils.showMessageDialog(this, "안  내", "\n광고제거를 이용하시려면\n플레이스토어에서 앱을 업데이트해주세요."
                    , Gravity.CENTER, "업데이트", "닫기", new StoreClickListener(this, 0));
        } else if(BillingManager.instance.productOffers.size() < 1) {
            // 재검사 메시지
            AppUtils.showMessageDialog(this, "안  내", "\n구매정보를 확인할 수 없습니다.\n다음에 다시 시도해주세요."
                    , Gravity.CENTER, "확인", null, new StoreClickListener(this, 1));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == 101) {
            closeScreen();
        } else if(id >= 201 && id <= 300) {
            BillingManager billingManager = BillingManager.instance;
            // lastRetryTime is stored on the shared BillingManager instance, so it outlives
            // rebuilds of this screen. A second tap 400 ms after the first gives 400 < 1000 and is
            // ignored; only accepted taps update the stamp.
            long currentTimeMillis = System.currentTimeMillis();
            // 1초 이내의 중복 클릭은 무시
            if (currentTimeMillis - billingManager.lastRetryTime >= 1000L) {
                billingManager.lastRetryTime = currentTimeMillis;
                try {
                    // An out-of-range index or a failed launch is swallowed, so the tap then does
                    // nothing.
                    PurchaseInfo productInfo = (PurchaseInfo) billingManager.productOffers.get(id - 201);
                    billingManager.launchPurchaseFlow(this, productInfo.productDetails, productInfo.offerToken);
                } catch (Exception e) {
                }
            }
        } else if(id == 301) {
            // 구독설정
            String packName = getPackageName();
            // This label goes into the link when the first product of the pending purchase cannot
            // be read.
            String subsName = "확인불가";
            try {
                subsName = (String) BillingManager.instance.pendingPurchase.getProducts().get(0);
            } catch (Exception e) {
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The subscription page link carries the product and this app's package name as query
            // parameters.
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + subsName + "&package=" + packName));
            openScreen(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 초기화 되지 않았다면 기본 화면으로 돌아가기
        if (!initialized) {
            finish();
            return;
        }

        // Set before buildContent and cleared in onDestroy, so the shared SubscriptionState refers
        // to this activity only while it exists.
        SubscriptionState.getInstance(this).dataStore = this;

        // Unlike the other screens, the store is built once in onCreate; onResume only refreshes
        // purchases.
        buildContent();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SubscriptionState.getInstance(this).dataStore = null;
    }

    @Override
    public final void onBackPressed() {
        closeScreen();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Called on every resume, including right after onCreate, so purchases are queried each
        // time the store becomes visible.
        BillingManager.instance.queryPurchases();
    }
}
