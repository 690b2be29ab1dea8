/*
 * Timer-driven step sequence that moves the 22 tarot cards one per tick. Each run advances step.
 * Steps 0 to 21 each reposition one card and start its translate animation, and step 22 cancels
 * the timer and schedules the next TarotDealTask stage. Type 0 goes on to stage 2 after a delay of
 * 300, and any other type goes on to stage 3 after 200.
 */
package app.fortune;

import com.dratetia.jalun.TarotChoiceActivity;

import java.util.Timer;

import ui.ActionRunnable;
import ui.LayoutUtil;
import app.lang.AppUtils;

public final class CardMoveTask implements Runnable {
public final int type;
public final TarotChoiceActivity activity;
public final Timer timer;
public int step;
public CardMoveTask(TarotChoiceActivity activity, Timer timer, int type) {
this.type = type;
this.activity = activity;
this.timer = timer;
this.step = 0;
}
@Override
public final void run() {
Timer timer = this.timer;
TarotChoiceActivity activity = this.activity;
switch (type) {
case 0: {
int path_index = this.step;
this.step = path_index + 1;
// The == 22 test makes cancel and scheduling happen once, and any run with a step above 22 does
// nothing.
if (path_index >= 22) {
if (path_index == 22) {
timer.cancel();
Runnable task = new TarotDealTask(activity, 2);
AppUtils.scheduleTask(new ActionRunnable(activity, task), 300);
}
break;
}
else {
// even steps take the first half of the deck, odd steps the second half
int right_index = path_index % 2 == 0 ? path_index / 2 : path_index / 2 + 11;
int right_x = activity.spreadLeft(right_index);
int right_y = 21 - path_index;
int x0 = activity.cardLeft(right_y);
int right_y0 = activity.cardTop(right_index);
int y0 = activity.cardTop(right_y);
activity.cards[right_index].bringToFront();
activity.cards[right_index].setLayoutParams(LayoutUtil.makeParams(x0, y0, activity.cardWidth, activity.cardHeight));
AppUtils.startTranslateAnimation(LayoutUtil.scale(right_x - x0), LayoutUtil.scale(right_y0 - y0), 100, activity.cards[right_index], true);
break;
}
}
default: {
int path_index = this.step;
this.step = path_index + 1;
if (path_index >= 22) {
if (path_index == 22) {
timer.cancel();
Runnable task = new TarotDealTask(activity, 3);
AppUtils.scheduleTask(new ActionRunnable(activity, task), 200);
}
break;

}
else {
// Card path_index is placed at columnLeft/rowTop and animated by the offset to its
// cardLeft/cardTop.
activity.cards[path_index].bringToFront();
activity.cards[path_index].setLayoutParams(LayoutUtil.makeParams(activity.columnLeft(path_index), activity.rowTop(path_index), activity.cardWidth, activity.cardHeight));
AppUtils.startTranslateAnimation(LayoutUtil.scale(activity.cardLeft(path_index) - activity.columnLeft(path_index)), LayoutUtil.scale(activity.cardTop(path_index) - activity.rowTop(path_index)), 100, activity.cards[path_index], false);
break;
}
}
}
}
}
