/*
 * Counts the activities created and started across the application to detect three moments:
 * entering the foreground, going to the background, and having no live activity left. Each moment
 * is forwarded to the single listener, which is cast to MainActivity. register builds one shared
 * instance and hooks it into the Application; later calls return that instance and ignore their
 * arguments. The first start lowers volume through AdSdkLauncher and may call
 * ViewUtil.onReturnFromIdle. The last stop schedules volume restore and records lastStopTime,
 * which the next foreground check reads.
 */
package ui;

import app.fortune.ConsentInitThread;

import ads.ui.AdSdkLauncher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dratetia.jalun.MainActivity;

import ui.compat.ViewUtil;

/**
 * 统计已创建和已启动的Activity, 用于判断应用进入前台、退到后台或全部关闭
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks
{
	public static ActivityLifecycleTracker instance;

	public int startedCount;
	public int createdCount;
	public AppLifecycleListener lifecycleListener;



	/**
	 * Synchronized so that two concurrent first calls cannot build two instances; a failed
	 * registration is swallowed, leaving an instance whose callbacks never fire.
	 */
	public static synchronized ActivityLifecycleTracker register(Application app, AppLifecycleListener lifecycleListener)
	{
		if(instance==null)
		{
			instance = new ActivityLifecycleTracker();
			instance.startedCount = 0;
			instance.createdCount = 0;
			instance.lifecycleListener = lifecycleListener;
			try
			{
				app.registerActivityLifecycleCallbacks(instance);
			}
			catch(Exception e){}
		}

		return instance;
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		createdCount++;
	}

	@Override
	public final void onActivityDestroyed(Activity activity)
	{
		// Clamping to zero keeps the count from going negative if destroys outnumber the creates
		// this tracker saw.
		if(--createdCount<=0)
		{
			createdCount = 0;
			if(lifecycleListener!=null)
			{
				MainActivity mainActivity = (MainActivity)lifecycleListener;
				new ConsentInitThread(mainActivity, 1).start();
			}
		}
	}

	@Override
	public final void onActivityPaused(Activity activity) {

	}

	@Override
	public final void onActivityResumed(Activity activity)
	{
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public final void onActivityStarted(Activity activity)
	{
		// Only the 0 to 1 transition counts as entering the foreground; starting a second activity
		// while one is already started raises the count to 2 and does nothing.
		if(++startedCount==1)
		{
			// App enter foreground
			if(lifecycleListener!=null)
			{
				MainActivity mainActivity = (MainActivity)lifecycleListener;
				AdSdkLauncher.lowerVolume(mainActivity);
				long now = System.currentTimeMillis();
				// A lastStopTime of 0 means no background stop yet, so the first launch skips the
				// idle check; example: stopped at t, started at t+1,300,000 ms exceeds 1,200,000
				// and triggers onReturnFromIdle.
				long lastStopTime = mainActivity.lastStopTime;
				// 在后台停留超过20分钟后回到前台
				if(lastStopTime>0L&&Math.abs(now-lastStopTime)>1200000L)
				{
					ViewUtil.onReturnFromIdle(mainActivity, new Bundle());
				}
			}
		}
	}

	@Override
	public final void onActivityStopped(Activity activity)
	{
		// Same clamp as on destroy; only reaching zero counts as going to the background.
		if(--startedCount<=0)
		{
			startedCount = 0;
			// App enter background
			if(lifecycleListener!=null)
			{
				MainActivity mainActivity = (MainActivity)lifecycleListener;
				synchronized(AdSdkLauncher.class)
				{
					AdSdkLauncher.scheduleRestoreVolume(false, mainActivity);
				}
				mainActivity.lastStopTime = System.currentTimeMillis();
			}
		}
	}





}
