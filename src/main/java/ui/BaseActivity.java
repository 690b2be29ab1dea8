/*
 * Base activity that gates navigation and touch on a touchEnabled flag and tracks the first and
 * currently resumed activity in static fields. It applies a shared status-bar style on create and
 * asks for a second back press before exiting. Callers clear touchEnabled themselves;
 * enableTouchAfter restores it by timer, and every onResume restores it too. While the flag is
 * false, startActivity, startActivityForResult and finish return without effect, so each alias
 * routed through them is blocked as well.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.lang.AppUtils;


/**
 * 基本的Activity
 * 在这里对触屏进行过滤
 */
public abstract class BaseActivity extends Activity
{
    /**
     * first is set on the first resume and never cleared here; current follows the resumed
     * activity.
     */
    public static BaseActivity first = null;
    public static BaseActivity current = null;
    /**
     * When false, dispatchTouchEvent drops pointer actions whose action index is above 0.
     */
    public boolean multiTouchAllowed = false;

    /**
     * Always true, so every onResume ends any touch lock even if its timer has not fired yet.
     */
    public final boolean restoreTouchOnResume = true;
    public boolean touchEnabled = true;

    /**
     * Only re-enables touch after msec; disabling it is up to the caller. Each call creates its
     * own Timer, through AppUtils.scheduleTask.
     */
    public final void enableTouchAfter(int msec)
    {
        // The task sets touchEnabled from the timer's thread when it fires; overlapping calls are
        // not merged, so the earliest one to fire re-enables touch.
        EnableTouchTask task = new EnableTouchTask(this);
        AppUtils.scheduleTask(task, msec);
    }

    @Override
    public final void startActivity(Intent intent)
    {
        // Blocked launches are dropped, not queued; exceptions from the launch, such as no
        // activity matching the intent, are swallowed.
        if(!touchEnabled)
            return;

        try
        {
            super.startActivity(intent);
        }
        catch(Exception e)
        {

        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode)
    {
        if(!touchEnabled)
            return;

        try
        {
            super.startActivityForResult(intent, requestCode);
        }
        catch(Exception e)
        {

        }
    }

    @Override
    public final void finish()
    {
        // Closing is blocked too, so back or close requests during a touch lock do nothing.
        if(!touchEnabled)
            return;

        super.finish();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev)
    {
        //当时间没激活的时候，过滤掉事件的传递
        if(!touchEnabled)
            return false;

        //未允许多点触摸时, 过滤掉多点触摸
        if (!multiTouchAllowed && (ev.getPointerCount() > 1 && ev.getActionIndex() > 0))
            return false;

        // If the framework dispatch throws, the event is reported as consumed.
        boolean result = true;
        try
        {
            result = super.dispatchTouchEvent(ev);
        }
        catch(Exception e)
        {

        }
        return result;
    }

    public final void startActivityNoAnimation(Intent intent)
    {
        startActivity(intent);
        // Passing 0, 0 to overridePendingTransition right after the launch turns off that launch's
        // animation.
        overridePendingTransition(0, 0);
    }

    public final void startActivityWithTransition(Intent intent)
    {
        startActivity(intent);
        // The two fixed ids go to overridePendingTransition immediately after startActivity so
        // they apply to this launch.
        overridePendingTransition(2130772001, 2130772002);
    }

    public final void finishWithTransition()
    {
        finish();
        // Called right after finish so the fixed ids apply to the closing transition.
        overridePendingTransition(2130771980, 2130771981);
    }

    // The screens know the members above under these names as well.
    public final void lockClicks(int msec) { enableTouchAfter(msec); }
    public final void suppressTouch(int msec) { enableTouchAfter(msec); }
    public final void holdTouch(int msec) { enableTouchAfter(msec); }
    public final void delayInput(int msec) { enableTouchAfter(msec); }
    public final void lockInput(int msec) { enableTouchAfter(msec); }
    public final void openScreen(Intent intent) { startActivityWithTransition(intent); }
    public final void startScreen(Intent intent) { startActivityWithTransition(intent); }
    public final void startResultScreen(Intent intent) { startActivityWithTransition(intent); }
    public final void startNext(Intent intent) { startActivityWithTransition(intent); }
    public final void launch(Intent intent) { startActivityWithTransition(intent); }
    public final void moveToNextActivity(Intent intent) { startActivityWithTransition(intent); }
    public final void startIntent(Intent intent) { startActivityWithTransition(intent); }
    /**
     * These two launch without overriding the transition.
     */
    public final void launchIntent(Intent intent) { startActivity(intent); }
    public final void launchActivity(Intent intent) { startActivity(intent); }
    public final void openScreenNow(Intent intent) { startActivityNoAnimation(intent); }
    public final void openScreenOnly(Intent intent) { startActivityNoAnimation(intent); }
    /**
     * Each of these closes through finishWithTransition, so all are ignored while touch is
     * disabled.
     */
    public final void goBack() { finishWithTransition(); }
    public final void closeScreen() { finishWithTransition(); }
    public final void finishEditing() { finishWithTransition(); }
    public final void showError() { finishWithTransition(); }
    public final void handleClick() { finishWithTransition(); }

    @Override
    public final void onPause()
    {
        // Cleared only if current is still this activity, so an older activity's pause does not
        // undo a newer one's resume.
        if(current==this)
            current = null;
        System.currentTimeMillis();

        super.onPause();
    }

    @Override
    public void onResume()
    {
        if(restoreTouchOnResume)
        {
            this.touchEnabled = true;
        }
        BaseActivity.current = this;
        if(BaseActivity.first == null)
            BaseActivity.first = this;

        super.onResume();
    }

    /**
     * Static style settings shared by all activities; applyStatusBarStyle reads them in onCreate,
     * so changes only reach activities created afterwards.
     */
    public static boolean initialized = false;
    public static boolean immersiveMode = false;
    public static boolean statusBarTinted = false;
    public static int statusBarColor = Color.BLACK;
    public static boolean lightStatusBar = false;

    public final void applyStatusBarStyle()
    {
        if(statusBarTinted)
        {
            Window window = getWindow();
            int color = statusBarColor;
            boolean lightStatusBar = BaseActivity.lightStatusBar;
            try
            {
                // Only API 23 and later are styled; older devices keep the default bar, and any
                // Throwable is swallowed.
                if(AppUtils.getSdkVersion()>=Build.VERSION_CODES.M)
                {
                    // setStatusBarColor only takes effect when bar backgrounds are drawn and
                    // translucent status is off.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(color);

                    if(lightStatusBar)
                    {
                        // Only the light-status-bar bit is set or cleared; other system UI
                        // visibility flags are preserved.
                        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    else
                    {
                        int flags = window.getDecorView().getSystemUiVisibility();
                        flags = flags&~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        window.getDecorView().setSystemUiVisibility(flags);
                    }
                }
            }
            catch(Throwable tr)
            {

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            getWindow().getDecorView();
        }catch(Throwable tr){}

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so the window is set up before its flags change.
        applyStatusBarStyle();
    }

    public long lastBackPressTime = 0L;

    /**
     * A press more than 2000 ms after the previous one only shows the toast; one within 2000 ms
     * does the normal back action and schedules ExitTask 500 ms later. Every press updates
     * lastBackPressTime, so the window is measured from the latest press. Example: presses at 0
     * and 1500 ms exit, presses at 0 and 2500 ms toast twice. With the initial 0, the first
     * interval equals the current epoch time, so the first press always toasts.
     */
    public final void handleBackPress()
    {
        try
        {
            long now = System.currentTimeMillis();
            long interval = now-lastBackPressTime;
            lastBackPressTime = now;
            if(interval>2000)
            {
                AppUtils.showToast(this, "한번 더 누르시면 앱이 종료됩니다.");
            }
            else
            {
                super.onBackPressed();
                AppUtils.scheduleTask(new ExitTask(), 500);
            }
        }catch(Exception e){}
    }
}
