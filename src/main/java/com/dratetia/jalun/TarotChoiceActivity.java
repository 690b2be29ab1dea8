/*
 * Runs a screen that shuffles, deals and picks one of 22 tarot cards. buildLayout sizes the cards
 * from the screen height and stacks them as a deck. The position helpers turn a card index into
 * deck, two-pile or five-column grid coordinates. onClick moves the screen through its phases: the
 * first press of button 12 spreads the deck, the second deals it into the grid, a card tap
 * enlarges that card and removes the rest, and id 3 picks a result and starts a flip. Timed steps
 * are handed to CardMoveTask, TarotDealTask and TaskRunnable through ActionRunnable.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.CardBackAnimationListener;
import app.fortune.CardMoveTask;
import app.fortune.ClickHandler;
import app.fortune.FortuneDatabase;
import app.fortune.FortuneScreens;
import app.fortune.TarotDealTask;
import app.fortune.TaskRunnable;
import app.typeface.TypefaceHolder;
import text.LayoutParamsFactory;
import ui.ActionRunnable;
import ui.AdContainer;
import ui.BaseActivity;
import ui.IconButton;
import ui.LayoutUtil;
import ui.AdResultListener;
import ui.compat.ViewUtil;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.Timer;

public class TarotChoiceActivity extends BaseActivity implements android.view.View.OnClickListener, AdResultListener
{

    /**
     * Starts with 22 empty card slots and showGuide set, so the first buildLayout may show the
     * guide dialog.
     */
    public TarotChoiceActivity()
    {
        cards = new IconButton[22];
        selectedCard = null;
        rootLayout = null;
        showGuide = true;
    }

    /**
     * Places each card at its pile position and animates it in by the deck-to-pile offset, so
     * cards 0-10 appear to slide left and 11-21 right. A timer then runs CardMoveTask after 300 ms
     * and every 40 ms after that.
     */
    public final void animateCards()
    {
        for(int i = 0; i < 22; i++)
        {
            cards[i].setLayoutParams(LayoutUtil.layoutParams(spreadLeft(i), cardTop(i), cardWidth, cardHeight));
            app.lang.AppUtils.startTranslateAnimation(LayoutUtil.toPixels(cardLeft(i) - spreadLeft(i)), 0, 100, cards[i], true);
        }

        Timer timer = new Timer();
        CardMoveTask cardmovetask = new CardMoveTask(this, timer, 0);
        timer.schedule(new ActionRunnable(this, cardmovetask), 300L, 40L);
    }

    /**
     * Deck position: centred horizontally, with each card nudged by half its index (truncated), so
     * card 0 and card 1 both get offset 0 and card 21 gets offset 10.
     */
    public final int cardLeft(int i)
    {
        return (1080 - cardWidth) / 2 + (int)(0.5F * (float)i);
    }

    /**
     * Same half-index nudge vertically, centred within fanHeight.
     */
    public final int cardTop(int i)
    {
        return (fanHeight - cardHeight) / 2 + (int)(0.5F * (float)i);
    }

    /**
     * Grid column of a card: five columns of cardWidth with 36-unit gaps. Indices 21 and up skip
     * three slots, so card 20 sits in column 0 and card 21 in column 4 of row 4. This leaves
     * columns 1-3 of that row free for drawButton.
     */
    public final int columnLeft(int i)
    {
        if(i >= 21)
            i += 3;
        return 36 + startX + (cardWidth + 36) * (i % 5);
    }

    /**
     * Grid row; row 4 top is 36 + (cardHeight + 36) * 4 = 180 + 4 * cardHeight, the same y that
     * buildLayout gives drawButton.
     */
    public final int rowTop(int i)
    {
        if(i >= 21)
            i += 3;
        return 36 + (cardHeight + 36) * (i / 5);
    }

    /**
     * Two piles: cards 0-10 start at column 0 and cards 11-21 at column 4, plus the same
     * half-index nudge. For example, card 11 gets columnLeft(4) + 5.
     */
    public final int spreadLeft(int i)
    {
        byte byte0;
        if(i <= 10)
            byte0 = 0;
        else
            byte0 = 4;
        return columnLeft(byte0) + (int)(0.5F * (float)i);
    }

    public final void buildLayout()
    {
        // Card width fits five columns into the height left after 360 units, at a 360:600
        // width-to-height ratio, capped at 172. With screen height 1920: 1560*360/600/5 = 187, so
        // 172; height 286, fanHeight 216+1430 = 1646, startX (1080-1076)/2 = 2.
        int i = Math.min(172, (LayoutUtil.getScreenHeight() - 360) * 360 / 600 / 5);
        cardWidth = i;
        cardHeight = i * 600 / 360;
        fanHeight = 216 + cardHeight * 5;
        startX = (1080 - (216 + cardWidth * 5)) / 2;
        // Passes the existing rootLayout back in, so a later rebuild can reuse it rather than
        // start from nothing.
        rootLayout = ViewUtil.prepareRoot(rootLayout, this, this);
        rootLayout.setBackgroundColor(AppUtils.creamColor);
        TextView textview = new TextView(this);
        ViewUtil.setLabel(textview, FortuneScreens.getMenuTitle(contentsType, -1, -1, -1), 0xff000000, 1, 49, 66, new Rect(0, 39, 0, 0));
        rootLayout.addView(textview, LayoutUtil.layoutParams(0, 0, 1080, 144));
        IconButton iconbutton = new IconButton(this);
        iconbutton.setId(1);
        iconbutton.setOnClickListener(this);
        iconbutton.setBackgroundResource(0x7f070075);
        rootLayout.addView(iconbutton, LayoutUtil.layoutParams(48, 0, 96, 144));
        IconButton iconbutton1 = new IconButton(this);
        iconbutton1.setId(2);
        iconbutton1.setOnClickListener(this);
        ViewUtil.setLabel(iconbutton1, "\uD0C0\uB85C\uB780", 0xff000000, 1, 53, 42, new Rect(0, 51, 0, 0));
        rootLayout.addView(iconbutton1, LayoutUtil.layoutParams(888, 0, 144, 144));
        cardContainer = new AdContainer(this);
        rootLayout.addView(cardContainer, LayoutParamsFactory.create(144, 0, 144, 1080));
        // Adds card 21 first and card 0 last, so lower indices are drawn on top of the deck.
        int j = 21;
        do
        {
            if(j < 0)
                break;
            cards[j] = new IconButton(this);
            cards[j].setBackgroundResource(0x7f070234);
            cardContainer.addView(cards[j], LayoutUtil.layoutParams(cardLeft(j), cardTop(j), cardWidth, cardHeight));
            j--;
        } while(true);
        titleView = new TextView(this);
        ViewUtil.setLabel(titleView, "\uCE74\uB4DC\uB97C \uC11E\uC73C\uC138\uC694", 0xff000000, 0, 17, 50, new Rect(0, 0, 0, 0));
        // Vertically centres the 100-unit title in the space above the deck: ((fanHeight -
        // cardHeight) / 2 - 100) / 2.
        cardContainer.addView(titleView, LayoutUtil.layoutParams(0, (-100 + (fanHeight - cardHeight) / 2) / 2, 1080, 100));
        // The button label size scales with the card, at one fifth of the card height.
        int k = cardHeight / 5;
        drawButton = new IconButton(this);
        drawButton.setId(12);
        drawButton.setOnClickListener(this);
        ViewUtil.setLabel(drawButton, "\uCE74\uB4DC\uC11E\uAE30", -1, 1, 17, k, new Rect(0, 0, 0, 0));
        drawButton.setBackgroundResource(0x7f070235);
        // The button is a cardHeight square centred horizontally in the empty middle of grid row
        // 4.
        cardContainer.addView(drawButton, LayoutUtil.layoutParams((1080 - cardHeight) / 2, 180 + cardHeight * 4, cardHeight, cardHeight));
        setContentView(rootLayout);
        // The guide shows at most once per activity instance, and only while the stored preference
        // is 0. Clearing showGuide keeps it from reappearing when the layout is rebuilt.
        if(showGuide)
        {
            if(app.lang.AppUtils.getIntPref(this, 0, "CONFIG_NAME_TAROT_GUIDE_VIEW") == 0)
                AppUtils.showMessageDialog(this, "\uD0C0\uB85C\uB780", "\uD0C0\uB85C\uB294 \uBBF8\uB798\uC5D0 \uB300\uD55C \uC608\uC5B8\uC774 \uC544\uB2C8\uB77C, \uB354\uB098\uC740 \uBBF8\uB798\uB97C \uC704\uD55C \uC870\uC5B8\uC785\uB2C8\uB2E4.\n\uCE74\uB4DC\uB97C \uC11E\uACE0 \uBF51\uB294 \uADF8\uC21C\uAC04\uC758 \uD589\uC704\uB85C \uC5BB\uC5B4\uC9C4 \uACB0\uACFC\uB85C\uBD80\uD130 \uD3EC\uCE08\uD154\uB9C1\uC744 \uD558\uB294 \uAC83\uC774\uAE30\uB54C\uBB38\uC5D0, \uAC19\uC740 \uC9C8\uBB38\uC5D0 \uB300\uD574 \uBC18\uBCF5\uC801\uC73C\uB85C \uCE74\uB4DC\uB97C \uBF51\uC544\uBCF4\uACE0 \uC9C4\uC704\uC5EC\uBD80\uB97C \uB530\uC9C0\uB294 \uAC83\uC740 \uC758\uBBF8\uAC00 \uC5C6\uC2B5\uB2C8\uB2E4. \uD1B5\uACC4\uB97C \uAE30\uBC18\uC73C\uB85C \uD55C \uB3D9\uC591\uC6B4\uC138\uC640 \uB2E4\uB978\uC774\uC720\uAC00 \uBC14\uB85C \uC774\uAC83\uC785\uB2C8\uB2E4.\n\uCC28\uBD84\uD55C \uB9C8\uC74C\uAC00\uC9D0\uC744, \uC9D1\uC911\uD574\uC11C \uCE74\uB4DC\uB97C \uBF51\uC544\uBCF4\uC138\uC694.", 51, "\uD655\uC778", "\uB354\uC774\uC0C1 \uC548\uBCF4\uAE30", new ClickHandler(this, 3));
            showGuide = false;
        }
    }

    @Override
    public final void onBackPressed()
    {
        closeScreen();
    }

    @Override
    public void onClick(View view)
    {
        // Ids: 1 and 2 are the header buttons, 12 is drawButton, 1001 and up are the cards, and 3
        // comes from elsewhere to reveal the picked card.
        int i = view.getId();
        if(i == 1)
        {
            closeScreen();
            return;
        }
        if(i == 2)
        {
            // Same guide text as at first launch, but without the second button or a handler, so
            // dismissing it changes no preference.
            AppUtils.showMessageDialog(this, "\uD0C0\uB85C\uB780", "\uD0C0\uB85C\uB294 \uBBF8\uB798\uC5D0 \uB300\uD55C \uC608\uC5B8\uC774 \uC544\uB2C8\uB77C, \uB354\uB098\uC740 \uBBF8\uB798\uB97C \uC704\uD55C \uC870\uC5B8\uC785\uB2C8\uB2E4.\n\uCE74\uB4DC\uB97C \uC11E\uACE0 \uBF51\uB294 \uADF8\uC21C\uAC04\uC758 \uD589\uC704\uB85C \uC5BB\uC5B4\uC9C4 \uACB0\uACFC\uB85C\uBD80\uD130 \uD3EC\uCE08\uD154\uB9C1\uC744 \uD558\uB294 \uAC83\uC774\uAE30\uB54C\uBB38\uC5D0, \uAC19\uC740 \uC9C8\uBB38\uC5D0 \uB300\uD574 \uBC18\uBCF5\uC801\uC73C\uB85C \uCE74\uB4DC\uB97C \uBF51\uC544\uBCF4\uACE0 \uC9C4\uC704\uC5EC\uBD80\uB97C \uB530\uC9C0\uB294 \uAC83\uC740 \uC758\uBBF8\uAC00 \uC5C6\uC2B5\uB2C8\uB2E4. \uD1B5\uACC4\uB97C \uAE30\uBC18\uC73C\uB85C \uD55C \uB3D9\uC591\uC6B4\uC138\uC640 \uB2E4\uB978\uC774\uC720\uAC00 \uBC14\uB85C \uC774\uAC83\uC785\uB2C8\uB2E4.\n\uCC28\uBD84\uD55C \uB9C8\uC74C\uAC00\uC9D0\uC744, \uC9D1\uC911\uD574\uC11C \uCE74\uB4DC\uB97C \uBF51\uC544\uBCF4\uC138\uC694.", 51, "\uD655\uC778", null, null);
            return;
        }
        if(i == 12)
        {
            touchEnabled = false;
            cardContainer.removeView(drawButton);
            // A non-null titleView marks the first press. Nulling it here makes the next press of
            // button 12 take the dealing branch.
            if(titleView != null)
            {
                cardContainer.removeView(titleView);
                titleView = null;
                int k = 0;
                while(k < 22) 
                {
                    // Gives card k the click id k + 1001, which the range check below maps back to
                    // k.
                    ViewUtil.setClickId(cards[k], k + 1001, this);
                    k++;
                }
                animateCards();
            } else
            {
                int j = 21;
                // Walks from 21 down to 0, so card 0 is brought to front last and ends on top.
                // Each card restarts at its deck spot and animates by the offset to its grid cell.
                while(j >= 0) 
                {
                    cards[j].bringToFront();
                    cards[j].setLayoutParams(LayoutUtil.layoutParams(cardLeft(j), cardTop(j), cardWidth, cardHeight));
                    app.lang.AppUtils.startTranslateAnimation(LayoutUtil.toPixels(columnLeft(j) - cardLeft(j)), LayoutUtil.toPixels(rowTop(j) - cardTop(j)), 100, cards[j], false);
                    j--;
                }
                app.lang.AppUtils.scheduleTask(new ActionRunnable(this, new TarotDealTask(this, 1)), 300);
            }
            return;
        }
        if(i >= 1001 && i <= 1100)
        {
            // Reverses the id assignment: id 1005 selects cards[4].
            int cardIndex = i - 1001;
            touchEnabled = false;
            selectedCard = cards[cardIndex];
            selectedCard.setClickable(false);
            try
            {
                cardContainer.removeView(drawButton);
                int other = 0;
                // Removes every card except the tapped one. Any exception from the removals is
                // ignored, so the enlargement below still runs.
                while(other <= 21) 
                {
                    if(other != cardIndex)
                        cardContainer.removeView(cards[other]);
                    other++;
                }
            }
            catch(Exception exception) { }
            // Enlarged size uses 70% of the height left after 432 units, capped at 756. With
            // screen height 1920: 1488*360/600 = 892, 0.7*892 = 624, height 1040, left 228, top
            // (1488-1040)/2 = 224.
            int width = Math.min(756, (int)(0.7F * (float)((LayoutUtil.getScreenHeight() - 432) * 360 / 600)));
            int height = width * 600 / 360;
            int left = (1080 - width) / 2;
            int top = (LayoutUtil.getScreenHeight() - 432 - height) / 2;
            selectedCard.setLayoutParams(LayoutUtil.layoutParams(left, top, width, height));
            AnimationSet animationset = new AnimationSet(true);
            animationset.setDuration(200L);
            animationset.setFillAfter(true);
            // Scale and translate start from the card's grid size and grid-cell centre. The card
            // grows from where it sat: 286/1040 ≈ 0.275 in the example. fillAfter holds the final
            // frame.
            float startScale = (1.0F * (float)cardHeight) / (float)height;
            animationset.addAnimation(new ScaleAnimation(startScale, 1.0F, startScale, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
            animationset.addAnimation(new TranslateAnimation(LayoutUtil.toPixels(columnLeft(cardIndex) + (cardWidth - width) / 2 - left), 0.0F, LayoutUtil.toPixels(rowTop(cardIndex) + (cardHeight - height) / 2 - top), 0.0F));
            selectedCard.startAnimation(animationset);
            app.lang.AppUtils.scheduleTask(new ActionRunnable(this, new TarotDealTask(this, 4)), 400);
            return;
        }
        if(i == 3)
        {
            touchEnabled = false;
            int l;
            // Content types 240 and 241 draw from table 1 or 2 of the database. All other types
            // use a plain random card.
            if(contentsType != 240 && contentsType != 241)
            {
                l = app.lang.AppUtils.randomInt(22);
                // an index of 100 or more marks the card as flipped
                if(app.lang.AppUtils.randomInt(10) >= 6)
                    l += 100;
            } else
            {
                byte byte0;
                if(contentsType == 240)
                    byte0 = 1;
                else
                    byte0 = 2;
                // Parses contentsParam with -1 as default and redraws until the chosen index has
                // non-blank text. No 100 offset is added on this path, so these results are never
                // flipped.
                try
                {
                    int j1 = app.lang.AppUtils.parseIntOr(-1, contentsParam);
                    TypefaceHolder tarotentry = FortuneDatabase.getInstance(this).getLoveTarot(byte0, j1);
                    String s;
                    do
                    {
                        l = app.lang.AppUtils.randomInt(22);
                        s = ((String[])tarotentry.request)[l];
                    } while(s == null || s.trim().length() <= 0);
                }
                catch(Exception exception)
                {
                    // If loading or indexing fails, switches to entry 1 and stores "1" in
                    // contentsParam before drawing again the same way.
                    contentsParam = "1";
                    TypefaceHolder tarotentry1 = FortuneDatabase.getInstance(this).getLoveTarot(byte0, 1);
                    String s1;
                    do
                    {
                        l = app.lang.AppUtils.randomInt(22);
                        s1 = ((String[])tarotentry1.request)[l];
                    } while(s1 == null || s1.trim().length() <= 0);
                }
            }
            app.lang.AppUtils.scheduleTask(new ActionRunnable(this, new TaskRunnable(this, l, 0)), 500);
            // Splits the code back up: 107 gives card 7, flipped; 7 gives card 7, upright.
            int cardIndex = l % 100;
            int flipped = l < 100 ? 0 : 1;
            CardBackAnimationListener listener = new CardBackAnimationListener(this, cardIndex, flipped);
            // Squashes selectedCard horizontally to zero width over 150 ms around its x axis; the
            // listener receives the index and flag. TaskRunnable gets the full code 500 ms later.
            app.lang.AppUtils.startScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, 150, selectedCard, null, listener);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Closes at once when BaseActivity reports it is not initialized, before any layout is
        // built.
        if(!BaseActivity.initialized)
        {
            finish();
            return;
        } else
        {
            Intent intent = getIntent();
            // A missing type gives -1, which takes the plain random path on reveal.
            contentsType = intent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
            contentsParam = intent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");
            buildLayout();
            return;
        }
    }

    @Override
    public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth)
    {
        // Updates the scale and stored screen height before the sizes that buildLayout reads from
        // them. A TarotDealTask then runs 10 ms later with code 0.
        LayoutUtil.updateScale(this);
        LayoutUtil.setScreenHeight(newHeight);
        AppUtils.updateLayoutSizes(this);
        app.lang.AppUtils.scheduleTask(new ActionRunnable(this, new TarotDealTask(this, 0)), 10);
    }

    /**
     * Card size and the grid and deck offsets, computed in buildLayout and read by every position
     * helper.
     */
    public int cardWidth;
    public int cardHeight;
    public int startX;
    public int fanHeight;
    public AdContainer cardContainer;
    /**
     * Null once the first press of button 12 has spread the deck.
     */
    public TextView titleView;
    public IconButton drawButton;
    public final IconButton cards[];
    /**
     * Set when a card is tapped; the reveal with id 3 animates it.
     */
    public IconButton selectedCard;
    public AdContainer rootLayout;
    public int contentsType;
    public String contentsParam;
    public boolean showGuide;
}
