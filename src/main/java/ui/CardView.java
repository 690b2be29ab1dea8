/*
 * A frame layout button that shrinks while pressed and springs back on release, holding its click
 * until the release animation starts. On API 14 and up, performClick only marks a pending click;
 * the release branch of drawableStateChanged then schedules a FetchTimeoutTask after animDuration
 * plus 20 ms, and performPendingClick runs the real click. It shares IconButton.lastClickTime, so
 * a press within 300 ms of any such click skips the effect.
 */
package ui;

import android.app.Activity;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import app.fortune.FetchTimeoutTask;
import app.lang.AppUtils;
import app.lang.FlagHolder;

/**
 * 通用按钮视图（需要弹起效果的）
 */
public final class CardView extends FrameLayout {
	public static OvershootInterpolator overshoot;
	public final Activity activity;

	/**
	 * 动画时长
	 */
	public int animDuration = 50;
	public int sdkLevel = 0;
	public String param = null;
	public final FlagHolder pressState = new FlagHolder();
	public boolean pendingClick = false;

	public CardView(Activity a) {
		super(a);
		activity = a;
		sdkLevel = AppUtils.getSdkVersion();
		if (sdkLevel < 14) {   //停用动画
			animDuration = 0;
			overshoot = null;
		}
	}

	@Override
	public final void drawableStateChanged() {
		//下面就是按钮点击动画.

		//如果在前300ms内有按钮被点击过, 则跳过按压效果.
		long diff = System.currentTimeMillis() - IconButton.lastClickTime;
		if (diff < 300 && diff >= 0 && isPressed()) return;

		boolean state = isPressed();
		// drawableStateChanged runs for every drawable state change; only a change of the pressed
		// flag starts an animation.
		if (pressState.flag == state) {
			super.drawableStateChanged();
			return;
		}
		pressState.flag = state;

		if (sdkLevel < 14 && !state) { //sdk < 14 时取消上次动画
			clearAnimation();
			invalidate();
		} else {
			int width = Math.max(LayoutUtil.toDp(getWidth()), 1);
			int height = Math.max(LayoutUtil.toDp(getHeight()), 1);
			float min = 0.85f;
			// Takes 36 dp off the larger side, never below 0.85: a 400x48 dp button gives
			// max(0.91, 0.85) = 0.91, while any button under 240 dp on both sides gets 0.85.
			float scale = Math.max(Math.max(1 - 3 * 12f / width, min), Math.max(1 - 3 * 12f / height, min));
			float x = state ? 1 : scale;
			if (!state) scale = 1;
			AppUtils.startScaleAnimation(x, scale, x, scale, animDuration, this, overshoot, null);

			if (!state && pendingClick) {
				pendingClick = false;
				IconButton.lastClickTime = System.currentTimeMillis();
				AppUtils.scheduleTask(new FetchTimeoutTask(this, 3), animDuration + 20);
			}
		}

		super.drawableStateChanged();
	}

	public final String getParam() {
		return param;
	}

	@Override
	public final boolean performClick() {
		if (sdkLevel < 14) return super.performClick();
		pendingClick = true;
		return false;
	}

	/**
	 * 设置overshoot参数, 如果maxOvershootAmount是0则无动画
	 */
	public static void setOverShoot(float maxOvershootAmount) {
		overshoot = (maxOvershootAmount == 0) ? null : new OvershootInterpolator(maxOvershootAmount);
	}

	public final void setParam(String param) {
		this.param = param;
	}

	public static void performPendingClick(CardView button) {
		button.superPerformClick();
	}

	private boolean superPerformClick() {
		return super.performClick();
	}
}
