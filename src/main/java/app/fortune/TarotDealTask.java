/*
 * Runnable for the deal stages of the tarot choice screen, chosen by action. The actions are:
 * build the layout, animate the cards, stack the deck and start the CardMoveTask ticks, add the
 * reshuffle button, or by default add a bottom panel with a confirm button. Stage 3 and the
 * default re-enable touch.
 */
package app.fortune;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import com.dratetia.jalun.R;
import com.dratetia.jalun.TarotChoiceActivity;

import java.util.Timer;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.IconButton;
import ui.LayoutUtil;
import app.lang.AppUtils;
import ui.compat.ViewUtil;

public final class TarotDealTask implements Runnable {
public final int action;
public final TarotChoiceActivity activity;
public TarotDealTask(TarotChoiceActivity activity, int action) {
this.action = action;
this.activity = activity;
}
@Override
public final void run() {
TarotChoiceActivity activity = this.activity;
switch (action) {
case 0: {
activity.buildLayout();
break;
}
case 1: {
activity.animateCards();
break;
}
case 2: {
// Counting down from 21 with bringToFront leaves card 0 on top.
for (int i = 21; i >= 0; i--) {
activity.cards[i].bringToFront();
activity.cards[i].setLayoutParams(LayoutUtil.makeParams(activity.cardLeft(i), activity.cardTop(i), activity.cardWidth, activity.cardHeight));
}
Timer timer = new Timer();
CardMoveTask task = new CardMoveTask(activity, timer, 1);
// Ticks every 40 ms starting at once. CardMoveTask cancels this timer on its 23rd tick and then
// schedules stage 3.
timer.schedule(new ActionRunnable(activity, task), 0L, 40L);
break;
}
case 3: {
activity.drawButton.setText("다시섞기");
// Square button of side cardHeight, centered in the 1080-wide layout. For example, a cardHeight of
// 200 gives x 440 and y 180 + 800 = 980.
activity.cardContainer.addView(activity.drawButton, LayoutUtil.makeParams((1080 - activity.cardHeight) / 2, 180 + 4 * activity.cardHeight, activity.cardHeight, activity.cardHeight));
AppUtils.showToast(activity, "카드를 한장 선택하세요");
activity.touchEnabled = true;
break;
}
default: {
activity.touchEnabled = true;
AdContainer ad_container = new AdContainer(activity);
ad_container.setBackgroundResource(R.drawable.bg_main);
activity.cardContainer.addView(ad_container, LayoutUtil.makeParams(24, LayoutUtil.screenHeight() - 432, 1032, 264));
IconButton ok_btn = new IconButton(activity);
ok_btn.setId(3);
ok_btn.setOnClickListener(activity);
ok_btn.setBackgroundResource(R.drawable.tarot_left_card);
ViewUtil.applyTextStyle(ok_btn, "확인", Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 42, new Rect(0, 51, 0, 0));
ad_container.addView(ok_btn, LayoutUtil.makeParams(60, 60, 912, 144));
break;
}
}
}
}
