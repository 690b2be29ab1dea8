/*
 * Listener that, once the card-back animation ends, sets the selected card's background to the
 * tarot drawable at index, turns the card upside down when mode is 1, and starts a scale animation
 * on it with duration argument 150. Start and repeat do nothing.
 */
package app.fortune;

import android.view.animation.Animation;

import com.dratetia.jalun.TarotChoiceActivity;

import app.lang.AppUtils;

public final class CardBackAnimationListener implements Animation.AnimationListener {
public final int index;
public final int mode;
public final TarotChoiceActivity activity;
public CardBackAnimationListener(TarotChoiceActivity act, int selected_index, int mode) {
this.activity = act;
this.index = selected_index;
this.mode = mode;
}
@Override
public final void onAnimationStart(Animation animation) {
}
@Override
public final void onAnimationEnd(Animation animation) {
TarotChoiceActivity activity = this.activity;
// index must be a valid position in tarotDrawables.
activity.selectedCard.setBackgroundResource(FortuneScreens.tarotDrawables[index]);
if (mode == 1) activity.selectedCard.setRotation(180.0F);
AppUtils.startScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, 150, activity.selectedCard, null, null);
}
@Override
public final void onAnimationRepeat(Animation animation) {
}
}
