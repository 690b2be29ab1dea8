/*
 * Shows a grid of dream-interpretation cards, either the category list or the goal list depending
 * on the search type read from the intent. buildLayout runs on every resume and again after a
 * layout-size change. Each run recreates the header, back button and scroll area and places one
 * card per icon in a three-column grid. Tapping a card opens the dream main screen with the search
 * type and the card's index in the chosen array.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.FortuneScreens;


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
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DreamCategoryActivity extends BaseActivity implements View.OnClickListener, AdResultListener{
    /**
     * The category arrays are parallel: categoryNames, subCategories and categoryIcons each have
     * 14 entries, and the same index refers to the same category in all three.
     */
    public static final String[] categoryNames = {"애인, 결혼, 사랑", "섹스, 성기, 나체", "신체, 머리, 치아", "가족, 친척, 아기", 
        "사람, 감정", "귀신, 종교, 신", "죽음, 질병, 사고", "돈, 보석", "배설물, 피", "동물", "식물",
        "자연, 장소", "사물, 색깔, 숫자", "음식, 의복"};
    public static final String[][] subCategories = {{"애인", "결혼", "사랑"}, {"섹스", "성기", "나체"},
        {"신체", "머리", "치아"}, {"가족", "친척", "아기"}, 
        {"사람", "감정"}, {"종교", "신", "귀신"}, {"시체", "죽음", "질병", "사고"}, {"돈", "보석", "복권"},
        {"배설물", "피"}, {"고양이", "개", "쥐", "뱀", "동물"}, {"식물"}, {"자연", "장소"},
        {"사물", "색깔", "숫자"}, {"음식", "의복"}};
    public static final int[] categoryIcons = new int[]{R.drawable.dream_cate_icon1,
        R.drawable.dream_cate_icon2, R.drawable.dream_cate_icon3, R.drawable.dream_cate_icon4, R.drawable.dream_cate_icon5,
        R.drawable.dream_cate_icon6, R.drawable.dream_cate_icon7, R.drawable.dream_cate_icon8, R.drawable.dream_cate_icon9,
        R.drawable.dream_cate_icon10, R.drawable.dream_cate_icon11, R.drawable.dream_cate_icon12, R.drawable.dream_cate_icon13,
        R.drawable.dream_cate_icon14};
    
    /**
     * goalNames and goalIcons are parallel, with 8 entries each.
     */
    public static final String[] goalNames = new String[]{"사랑", "재물", "승진", "결혼", "아기", "건강", "취업", "합격"};
    public static final int[] goalIcons = {
            R.drawable.dream_cate_101, R.drawable.dream_cate_102, R.drawable.dream_cate_103, R.drawable.dream_cate_104,
            R.drawable.dream_cate_105, R.drawable.dream_cate_106, R.drawable.dream_cate_107, R.drawable.dream_cate_108};
    
    public int searchType; // 해몽 검색 형식. 1이면 유형별(해몽백과), 그 외는 목표별(좋은꿈)
    
    public ScrollContainer scrollView = null;
        
    public AdContainer rootLayout = null;
    
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(BaseActivity.initialized == false){
            super.finish();
            return;
        }
        
        Intent intent = this.getIntent();
        // Defaults to 1, the category list, when the extra is absent.
        this.searchType = intent.getIntExtra("PARAM_NAME_DREAM_SEARCH_TYPE", 1);
    }
    
    @Override
    public final void onResume(){
        super.onResume();
        this.buildLayout();
    }
    
    public final void buildLayout(){
        this.rootLayout = ViewUtil.createRootLayout(this.rootLayout, this, this);
        this.rootLayout.setBackgroundColor(AppUtils.creamColor);
        
        String title = (this.searchType == 1) ? "해몽백과" : "좋은꿈";
        TextView headerTitle = new TextView(this);
        ViewUtil.styleText(headerTitle, title, Color.BLACK, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
        this.rootLayout.addView(headerTitle, LayoutUtil.createParams(0, 0, 1080, 144));
        
        View backButton = new IconButton(this);
        backButton.setId(101);
        backButton.setOnClickListener(this);
        backButton.setBackgroundResource(R.drawable.icon_backb);
        this.rootLayout.addView(backButton, LayoutUtil.createParams(48, 0, 96, 144));
        
        // scroll view로 refresh layout
        final int scrollPosition = ViewUtil.getScrollState(this.scrollView);
        this.scrollView = new ScrollContainer(this);
        this.scrollView.setVerticalFadingEdgeEnabled(false);
        this.rootLayout.addView(this.scrollView, LayoutParamsFactory.create(144, 0, 144, 1080));
        
        LinearLayout contentsLayout = new LinearLayout(this);
        contentsLayout.setPadding(LayoutUtil.dp(24), 0, LayoutUtil.dp(24), LayoutUtil.dp(36));
        contentsLayout.setOrientation(LinearLayout.VERTICAL);
        this.scrollView.addView(contentsLayout);
        
        FortuneScreens.addThinDivider(contentsLayout, this);
        
        AdContainer dreamContainer = new AdContainer(this);
        contentsLayout.addView(dreamContainer, ViewUtil.makeParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dreamContainer.setPadding(0, LayoutUtil.dp(24), 0, LayoutUtil.dp(24));
        dreamContainer.setBackgroundResource(R.drawable.all_contents_bg);
        
        // 14 cards are looped over for categories and 8 for goals, though one category index is
        // skipped below.
        final int dreamTypeCount = (searchType == 1) ? categoryIcons.length : goalIcons.length;
        final int LEFT_MARGIN = 60;
        final int ITEM_WIDTH = 296;
        final int ITEM_HEIGHT = 360;
        final int ITEM_INTERVAL = 12;
        for(int i = 0; i < dreamTypeCount; i ++){
            // 유형별 검색에서는 두 번째 항목을 건너뜀
            if(searchType == 1 && i == 1){
                continue;
            }
            
            // Closes the gap left by the skipped index: category i=2 takes grid slot 1, and so on,
            // so 13 category cards fill the grid.
            int translateIndex = (searchType == 1 && i > 1) ? i - 1 : i;
            // Three columns with a 308-unit stride (296 width plus 12 gap) and rows with a
            // 372-unit stride. For example, slot 4 sits in column 1 of row 1, at x=368, y=372.
            int x = LEFT_MARGIN + (translateIndex % 3) * (ITEM_WIDTH + ITEM_INTERVAL);
            int y = (translateIndex / 3) * (ITEM_HEIGHT + ITEM_INTERVAL); 

            CardView count = new CardView(this);
            // The id keeps the unshifted index i, so onClick recovers the array index as id - 1001
            // even for the shifted category cards.
            count.setId(1001 + i);
            count.setOnClickListener(this);
            count.setBackgroundResource(R.drawable.all_contents_list_box);
            dreamContainer.addView(count, LayoutUtil.createParams(x, y, ITEM_WIDTH, ITEM_HEIGHT));
            
            TextView label = new TextView(this);
            // The card shows only the icon image stretched to fill it; no text is set on the
            // label.
            label.setBackgroundResource((this.searchType == 1) ? categoryIcons[i] : goalIcons[i]);
            count.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        
        FortuneScreens.addFooterDivider(contentsLayout, this);
        ViewUtil.restoreScrollState(this.scrollView, scrollPosition);
        
        super.setContentView(this.rootLayout);
    }
    
    @Override
    public final void onBackPressed(){
        this.goBack();
    }
    
    @Override
    public void onClick(View v){
        final int id = v.getId();
        
        if(id == 101){
            this.goBack();
        }else if(id >= 1001 && id <= 1100){
            // Passes the search type and the card's array index, for example id 1005 gives index
            // 4.
            Intent intent = FortuneScreens.createDreamMainIntent(this, this.searchType, id - 1001);
            launch(intent);
        }
    }
    
    @Override
    public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth){
        // Rescales to the new height, then rebuilds after a 10 ms delay through the scheduled
        // task.
        LayoutUtil.resetLayout(this);
        LayoutUtil.applyScale(newHeight);
        AppUtils.updateLayoutSizes(this);
        
        DelayedTask task = new DelayedTask(this, 1);
        ActionRunnable runnable = new ActionRunnable(this, task);
        app.lang.AppUtils.scheduleTask(runnable, 10);
    }
}
