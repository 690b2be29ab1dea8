/*
 * A text button with the same press animation and deferred click as CardView, and owner of the
 * lastClickTime both classes read and write. Here performClick always defers, even below API 14,
 * so a release with a pending click schedules a FetchTimeoutTask with code 2 whether or not an
 * animation ran; with animDuration 0 the delay is 20 ms.
 */
package ui;

import android.app.Activity;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import app.fortune.FetchTimeoutTask;
import app.lang.AppUtils;
import app.lang.FlagHolder;

/**
 * 通用按钮视图
 */
public final class IconButton extends TextView {
	/**
	 * Static, so a click on any IconButton or CardView suppresses the press effect on all of them
	 * for 300 ms.
	 */
	public static long lastClickTime = 0;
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

	public IconButton(Activity a) {
		super(a);
		activity = a;
		sdkLevel = AppUtils.getSdkVersion();
		if (sdkLevel < 14) {   //停用动画
			animDuration = 0;
			// Clears the shared static interpolator, so every IconButton loses the overshoot.
			overshoot = null;
		}
	}

	@Override
	public final void drawableStateChanged() {
		//下面就是按钮点击动画.

		//如果在前300ms内有按钮被点击过, 则跳过按压效果.
		long diff = System.currentTimeMillis() - lastClickTime;
		if (diff < 300 && diff >= 0 && isPressed()) return;

		boolean state = isPressed();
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
			float scale = Math.max(Math.max(1 - 3 * 12f / width, min), Math.max(1 - 3 * 12f / height, min));
			// A press animates from full size down to scale, and a release from scale back to 1.
			float x = state ? 1 : scale;
			if (!state) scale = 1;
			AppUtils.startScaleAnimation(x, scale, x, scale, animDuration, this, overshoot, null);
		}

		if (!state && pendingClick) {
			pendingClick = false;
			lastClickTime = System.currentTimeMillis();
			AppUtils.scheduleTask(new FetchTimeoutTask(this, 2), animDuration + 20);
		}

		super.drawableStateChanged();
	}

	public final String getParam() {
		return param;
	}

	@Override
	public final boolean performClick() {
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

	public static void performPendingClick(IconButton button) {
		button.superPerformClick();
	}

	private boolean superPerformClick() {
		return super.performClick();
	}
}
