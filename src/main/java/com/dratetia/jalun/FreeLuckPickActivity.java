/*
 * Shows a grid of selectable picture cards. The card set, grid shape and tint depend on the
 * contents type from the launching intent and on whether an earlier pick index came in the
 * contents param. onCreate reads those two values. onResume calls buildLayout, which discards and
 * rebuilds the whole view tree each time but keeps the scroll offset. Each card's id is 301 plus
 * its position, and onClick turns that id back into a position. It then either starts the
 * free-luck pick intent with that position or moves to the ad screen with the picks as text.
 * pickIndex links the two stages, and -1 means there was no earlier pick.
 */
package com.dratetia.jalun;


import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.FortuneScreens;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.CardView;
import ui.IconButton;
import ui.LayoutUtil;
import ui.ScrollContainer;

import ui.compat.ViewUtil;

import text.LayoutParamsFactory;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FreeLuckPickActivity extends BaseActivity implements View.OnClickListener, AdResultListener
{
    /** View instances */
    public ScrollContainer scrollView = null;
    public AdContainer rootLayout = null;

    /** Parameters */
    public int contentsType;
    /**
     * Stays -1 when no contents param arrives. Otherwise it holds the first token of the param.
     * For types 100, 130 and 190, buildLayout indexes AppUtils.gradientColors with it in the
     * second stage, so there it must be a valid position in that array.
     */
    public int pickIndex = -1;
    public static final int defaultIndex = 0;
    /**
     * Current tab position, taken in onClick as view id minus 201; it starts at defaultIndex,
     * which is 0.
     */
    public int selectedTab = defaultIndex;

    /**
     * Resets layout scaling for the new height before recomputing the shared sizes, so later
     * getScreenHeight calls, including those in buildLayout, see the new value. It then schedules
     * a DelayedTask with code 3 and a delay argument of 10 instead of rebuilding at once.
     */
    @Override
    public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth)
    {
        LayoutUtil.init(this);
        LayoutUtil.setScreenHeight(newHeight);

        AppUtils.updateLayoutSizes(this);

        app.lang.AppUtils.scheduleTask(new ActionRunnable(this, new DelayedTask(this, 3)), 10);
    }

    /**
     * Rebuilds the screen from scratch. It adds a title and a back icon (id 101) in the top band,
     * then a scroll area whose vertical column holds a divider, a card container filled by
     * contentsType, and a footer divider. A contentsType that matches no case, such as the -1
     * default, leaves the container empty. setContentView at the end replaces whatever tree was
     * showing.
     */
    public final void buildLayout()
    {
        rootLayout = ViewUtil.prepareRoot(rootLayout, this, this);
        rootLayout.setBackgroundColor(AppUtils.creamColor);

        TextView tv = new TextView(this);
        ViewUtil.styleText(tv, FortuneScreens.getMenuTitle(contentsType, -1, -1, -1), 0xff000000, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
        rootLayout.addView(tv, LayoutUtil.params(0, 0, 1080, 144));

        View titleView = new IconButton(this);
        titleView.setId(101);
        titleView.setOnClickListener(this);
        titleView.setBackgroundResource(R.drawable.ico_back);
        rootLayout.addView(titleView, LayoutUtil.params(48, 0, 96, 144));

        // The old offset must be read before scrollView is replaced below; on the first build
        // scrollView is still null. The value is applied again near the end, so a rebuild from
        // onResume or a tab change keeps the user's place.
        int scrollPositionY = ViewUtil.getScrollPosition(scrollView);

        /** Contents view */
        scrollView = new ScrollContainer(this);
        scrollView.setVerticalFadingEdgeEnabled(false);
        rootLayout.addView(scrollView, LayoutParamsFactory.create(144, 0, 144, 1080));

        LinearLayout contentsView = new LinearLayout(this);
        contentsView.setPadding(LayoutUtil.scale(24), 0, LayoutUtil.scale(24), LayoutUtil.scale(36));
        contentsView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentsView);

        FortuneScreens.addThinDivider(contentsView, this);

        /** Card Container view */
        AdContainer cardContainer = new AdContainer(this);
        contentsView.addView(cardContainer, ViewUtil.linearParams(-1, -2, Gravity.CENTER));

        cardContainer.setPadding(0, LayoutUtil.scale(24), 0, LayoutUtil.scale(24));
        cardContainer.setBackgroundResource(R.drawable.bg_cover);

        int type = contentsType;
        int index = pickIndex;
        // These are local aliases, and rootView starts out as rootLayout. That matters in cases
        // 140 to 160, where a prompt is added to rootView before the card loop points it at each
        // new card.
        ScrollContainer rootScrollView = scrollView;
        ViewGroup rootView = rootLayout;
        View v;

        int[] adDrawables = FortuneScreens.adDrawables;
        int[] starDrawables = FortuneScreens.starDrawables;
        int[] zodiacDrawables = FortuneScreens.zodiacDrawables;
        int[] profileDrawables = FortuneScreens.profileDrawables;

        switch (type)
        {
            // Type 100 has two stages. With no earlier pick it shows two large cards in one
            // column, each tinted with the gradientColors entry at its own position. After a pick
            // it shows nine small month cards in a 3 by 3 grid, all tinted with the colour of the
            // earlier pick.
            case 100:
                if (index < 0)
                {
                    int col = 1, row = 2;

                    for (int i = 0; i < col * row; i++)
                    {
                        rootView = new CardView(this);
                        rootView.setId(301 + i);
                        rootView.setOnClickListener(this);
                        rootView.setBackgroundResource(2131165716);
                        // Left is 60 + column * 852 and top is row * 624. With col 1 the column is
                        // always 0, so card 0 sits at (60, 0) and card 1 at (60, 624), each 912 by
                        // 612.
                        cardContainer.addView(rootView, LayoutUtil.params(60 + (i % col) * 852, (i / col) * 624, 912, 612));

                        v = new TextView(this);
                        v.setBackground(app.lang.AppUtils.createRoundedDrawable(AppUtils.gradientColors[i], LayoutUtil.scale(24)));
                        // Each card has two full-size layers: a rounded gradient underneath and
                        // the picture drawable added after it, which is drawn above it.
                        rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));

                        v = new TextView(this);
                        v.setBackgroundResource(adDrawables[i]);
                        rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));
                    }
                }
                else
                {
                    int col = 3, row = 3;

                    for (int i = 0; i < col * row; i++)
                    {
                        rootView = new CardView(this);
                        rootView.setId(301 + i);
                        rootView.setOnClickListener(this);
                        rootView.setBackgroundResource(R.drawable.ad_box);
                        // The grid uses a 308 x-step and a 372 y-step for 296 by 360 cards,
                        // leaving a 12 gap. For example, i = 5 gives column 2 and row 1, so left =
                        // 60 + 616 = 676 and top = 372.
                        cardContainer.addView(rootView, LayoutUtil.params(60 + (i % col) * 308, (i / col) * 372, 296, 360));

                        v = new TextView(this);
                        // index is pickIndex here, so every second-stage card shares the tint of
                        // the first-stage pick.
                        v.setBackground(app.lang.AppUtils.createRoundedDrawable(AppUtils.gradientColors[index], LayoutUtil.scale(24)));
                        rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));

                        v = new TextView(this);
                        v.setBackgroundResource(FortuneScreens.monthDrawables[i]);
                        rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));
                    }
                }
                break;

            // Type 110 builds cards only when no earlier pick was passed; with a pick index its
            // container stays empty. The loop stops at col * row - 1, which gives eight cards in a
            // 3 by 3 grid with the last cell unused, ids 301 to 308 and dayDrawables 0 to 7.
            case 110:
                if (index < 0)
                {
                    int col = 3, row = 3;

                    for (int i = 0; i < col * row - 1; i++)
                    {
                        rootView = new CardView(this);
                        rootView.setId(301 + i);
                        rootView.setOnClickListener(this);
                        rootView.setBackgroundResource(R.drawable.ad_box);
                        cardContainer.addView(rootView, LayoutUtil.params(60 + (i % col) * 308, (i / col) * 372, 296, 360));

                        v = new TextView(this);
                        v.setBackgroundResource(FortuneScreens.dayDrawables[i]);
                        rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));
                    }
                }
                break;

            case 120:
                {
                    // Builds twelve cards in two columns and six rows, one per zodiacDrawables
                    // entry 0 to 11, with no tint layer. Type 120 ignores pickIndex, and onClick
                    // sends its taps straight to the ad screen.
                    int col = 2, row = 6;

                    for (int i = 0; i < col * row; i++)
                    {
                        rootView = new CardView(this);
                        rootView.setId(301 + i);
                        rootView.setOnClickListener(this);
                        rootView.setBackgroundResource(R.drawable.ad_box_vertical);
                        // Left is 60 + column * 462 and top is row * 312, for 450 by 300 cards.
                        // Card 11 is column 1, row 5, so it lands at (522, 1560).
                        cardContainer.addView(rootView, LayoutUtil.params(60 + (i % col) * 462, (i / col) * 312, 450, 300));

                        v = new TextView(this);
                        v.setBackgroundResource(zodiacDrawables[i]);
                        rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));
                    }
                }
                break;

            // Types 130 and 190 share one path. The first stage is the same two-card layout as
            // type 100. The second stage is twelve starDrawables cards tinted with the earlier
            // pick's colour.
            case 130:
            case 190:
                if (index < 0)
                {
                    int col = 1, row = 2;

                    for (int i = 0; i < col * row; i++)
                    {
                        rootView = new CardView(this);
                        rootView.setId(301 + i);
                        rootView.setOnClickListener(this);
                        rootView.setBackgroundResource(2131165716);
                        cardContainer.addView(rootView, LayoutUtil.params(60 + (i % col) * 852, (i / col) * 624, 912, 612));

                        v = new TextView(this);
                        v.setBackground(app.lang.AppUtils.createRoundedDrawable(AppUtils.gradientColors[i], LayoutUtil.scale(24)));
                        rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));

                        v = new TextView(this);
                        v.setBackgroundResource(adDrawables[i]);
                        rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));
                    }
                }
                else
                {
                    int col = 2, row = 6;

                    for (int i = 0; i < col * row; i++)
                    {
                        rootView = new CardView(this);
                        rootView.setId(301 + i);
                        rootView.setOnClickListener(this);
                        rootView.setBackgroundResource(R.drawable.ad_box_vertical);
                        cardContainer.addView(rootView, LayoutUtil.params(60 + (i % col) * 462, (i / col) * 312, 450, 300));

                        v = new TextView(this);
                        v.setBackground(app.lang.AppUtils.createRoundedDrawable(AppUtils.gradientColors[index], LayoutUtil.scale(24)));
                        rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));

                        v = new TextView(this);
                        v.setBackgroundResource(starDrawables[i]);
                        rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));
                    }
                }
                break;

            // In types 140 to 160, pickIndex only chooses between two prompts and two tints:
            // gradientColors[0] when it is below zero, gradientColors[1] otherwise. A prompt band
            // also pushes the scroll area down.
            case 140:
                // col and row are declared in this case but live in the scope of the whole switch
                // block, so cases 150 and 160 assign them rather than declare them again.
                int col = 2, row = 6;

                // Moves the scroll area from 144 down to 264 and shortens it by the same amount.
                // That leaves room for the prompt band placed at 144 with extent 120 (144 + 120 =
                // 264).
                rootScrollView.setLayoutParams(LayoutUtil.params(0, 264, 1080, LayoutUtil.getScreenHeight() - 264));

                tv = new TextView(this);
                // The first string is used when no pick was passed, the second otherwise.
                ViewUtil.styleText(tv, index < 0 ? "남성의 별자리를 선택하세요" : "여성의 별자리를 선택하세요", 0xff000000, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 42, new Rect(0, 55, 0, 0));
                // rootView still refers to rootLayout at this point, so the prompt goes on the
                // screen root, not on a card; the loop below reassigns rootView.
                rootView.addView(tv, LayoutUtil.params(0, 144, 1080, 120));

                for (int i = 0; i < col * row; i++)
                {
                    rootView = new CardView(this);
                    rootView.setId(301 + i);
                    rootView.setOnClickListener(this);
                    rootView.setBackgroundResource(R.drawable.ad_box_vertical);
                    cardContainer.addView(rootView, LayoutUtil.params(60 + (i % col) * 462, (i / col) * 312, 450, 300));

                    v = new TextView(this);
                    v.setBackground(app.lang.AppUtils.createRoundedDrawable(index < 0 ? AppUtils.gradientColors[0] : AppUtils.gradientColors[1], LayoutUtil.scale(24)));
                    rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));

                    v = new TextView(this);
                    v.setBackgroundResource(starDrawables[i]);
                    rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));
                }
                break;

            case 150:
                // Reuses the col and row declared in case 140, giving twelve zodiacDrawables cards
                // in the same two-column layout.
                col = 2;
                row = 6;

                rootScrollView.setLayoutParams(LayoutUtil.params(0, 264, 1080, LayoutUtil.getScreenHeight() - 264));

                tv = new TextView(this);
                ViewUtil.styleText(tv, index < 0 ? "남성의 띠를 선택하세요" : "여성의 띠를 선택하세요", 0xff000000, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 42, new Rect(0, 55, 0, 0));
                rootView.addView(tv, LayoutUtil.params(0, 144, 1080, 120));

                for (int i = 0; i < col * row; i++)
                {
                    rootView = new CardView(this);
                    rootView.setId(301 + i);
                    rootView.setOnClickListener(this);
                    rootView.setBackgroundResource(R.drawable.ad_box_vertical);
                    cardContainer.addView(rootView, LayoutUtil.params(60 + (i % col) * 462, (i / col) * 312, 450, 300));

                    v = new TextView(this);
                    v.setBackground(app.lang.AppUtils.createRoundedDrawable(index < 0 ? AppUtils.gradientColors[0] : AppUtils.gradientColors[1], LayoutUtil.scale(24)));
                    rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));

                    v = new TextView(this);
                    v.setBackgroundResource(zodiacDrawables[i]);
                    rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));
                }
                break;

            case 160:
                // Four profileDrawables cards in a 2 by 2 grid, otherwise laid out like types 140
                // and 150.
                col = 2;
                row = 2;

                rootScrollView.setLayoutParams(LayoutUtil.params(0, 264, 1080, LayoutUtil.getScreenHeight() - 264));

                tv = new TextView(this);
                ViewUtil.styleText(tv, index < 0 ? "남성의 혈액형을 선택하세요" : "여성의 혈액형을 선택하세요", 0xff000000, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 42, new Rect(0, 55, 0, 0));
                rootView.addView(tv, LayoutUtil.params(0, 144, 1080, 120));

                for (int i = 0; i < col * row; i++)
                {
                    rootView = new CardView(this);
                    rootView.setId(301 + i);
                    rootView.setOnClickListener(this);
                    rootView.setBackgroundResource(R.drawable.ad_box_vertical);
                    cardContainer.addView(rootView, LayoutUtil.params(60 + (i % col) * 462, (i / col) * 312, 450, 300));

                    v = new TextView(this);
                    v.setBackground(app.lang.AppUtils.createRoundedDrawable(index < 0 ? AppUtils.gradientColors[0] : AppUtils.gradientColors[1], LayoutUtil.scale(24)));
                    rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));

                    v = new TextView(this);
                    v.setBackgroundResource(profileDrawables[i]);
                    rootView.addView(v, new FrameLayout.LayoutParams(-1, -1));
                }
                break;
        }

        FortuneScreens.addFooterDivider(contentsView, this);

        // Restores the offset captured before the old scrollView was replaced, and applies it to
        // the new one before setContentView.
        ViewUtil.setScrollPosition(scrollView, scrollPositionY);

        setContentView(rootLayout);
    }

    /**
     * Dispatches on view id ranges: 101 closes the screen, 201 to 300 select a tab, and 301 to 400
     * are cards whose position is id minus 301.
     */
    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();

        // 101: back button, 201-300: tabs, 301-400: pick cards
        if (viewId == 101)              closeScreen();
        else if (viewId >= 201 && viewId <= 300)
        {
            // Rebuilds only when the tab actually changes; tapping the current tab does nothing.
            if (selectedTab != viewId - 201)
            {
                selectedTab = viewId - 201;

                buildLayout();
            }
        }
        else if (viewId >= 301 && viewId <= 400)
        {
            // Types 110 and 120 have a single stage, so the card position alone goes to the ad
            // screen as text.
            if (contentsType == 110 || contentsType == 120)
                moveToNextActivity(FortuneScreens.createAdScreenIntent(this, contentsType, String.valueOf(viewId - 301), 0, false));
            else
            {
                // The other types have two stages. With no earlier pick, the position goes to the
                // intent built by createFreeLuckPickIntent. Otherwise both picks go to the ad
                // screen as "first|second"; for example, pickIndex 1 and view id 305 give "1|4".
                if (pickIndex < 0)
                    moveToNextActivity(FortuneScreens.createFreeLuckPickIntent(contentsType, this, String.valueOf(viewId - 301)));
                else
                    moveToNextActivity(FortuneScreens.createAdScreenIntent(this, contentsType, pickIndex + "|" + (viewId - 301), 0, false));
            }
        }
    }

    /**
     * Finishes immediately when initialized is false, skipping all intent parsing. Otherwise it
     * reads contentsType (default -1) and the optional contents param, split on "|". The first
     * token becomes pickIndex. The layout is built in onResume, not here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!initialized)
        {
            finish();

            return;
        }

        Intent prevIntent = getIntent();

        contentsType = prevIntent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
        String param = prevIntent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");

        if (param != null)
        {
            String[] tokens = app.lang.AppUtils.splitString(param, "|");

            // The token is parsed with -1 as the fallback argument. With no param at all,
            // pickIndex keeps its initial -1.
            pickIndex = tokens.length >= 1 ? app.lang.AppUtils.parseIntOr(-1, tokens[0]) : -1;
            if (tokens.length >= 2)
                app.lang.AppUtils.parseIntOr(-1, tokens[1]);
        }
    }

    /**
     * Back goes through closeScreen, the same as the back icon.
     */
    @Override
    public final void onBackPressed()
    {
        closeScreen();
    }

    /**
     * Rebuilds on every resume, so returning from a later screen redraws the grid; buildLayout
     * keeps the scroll offset across the rebuild.
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        buildLayout();
    }
}
