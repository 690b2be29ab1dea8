/*
 * A TimerTask that posts its task to the activity's UI thread on each run, skipping a null
 * activity or task and swallowing exceptions.
 */
package ui;

import android.app.Activity;

import java.util.TimerTask;

/**
 * 在UI线程中执行任务的定时任务
 */
public final class ActionRunnable extends TimerTask {
	public final Activity activity;
	public final Runnable task;

	public ActionRunnable(Activity a, Runnable args) {
		activity = a;
		task = args;
	}

	@Override
	public final void run() {
		try {
			if (activity == null || task == null) return;
			activity.runOnUiThread(task);
		} catch (Exception e) {
		}
	}
}
