/*
 * Rotates a TextView about its centre from 0 to degrees over duration milliseconds. setFillAfter
 * keeps the final angle once the animation ends. Every run starts again from 0.
 */
package app.fortune;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

public final class RotateRunnable implements Runnable {
	public final float degrees;
	public final int duration;
	public final TextView view;

	public RotateRunnable(TextView view,int duration,float degrees) {
		this.degrees = degrees;
		this.duration = duration;
		this.view = view;
	}

	@Override
	public final void run() {
		Animation anim = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}
}
