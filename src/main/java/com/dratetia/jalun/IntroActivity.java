/*
 * Shows a centred logo on a cream background as the entry screen. onCreate builds the view, stores
 * the start time in a public static holder, and then either calls enterMainScreen at once when
 * AppUtils.ready is already set or schedules a FetchTimeoutTask. enterMainScreen sets the ready
 * flag, picks the calendar variant and finishes this screen with a transition animation.
 */
package com.dratetia.jalun;

import app.lang.TimestampHolder;

import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.FetchTimeoutTask;
import app.fortune.UserStore;

import model.CalendarUtil;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.LayoutUtil;

import ui.compat.ViewUtil;

import android.os.Bundle;
import android.widget.TextView;

public class IntroActivity extends BaseActivity implements AdResultListener
{
    /**
     * Public and static so other code can read it. It is 0 until onCreate stores
     * System.currentTimeMillis in it.
     */
    public static final TimestampHolder startTimeHolder;

    static
    {
        TimestampHolder holder = new TimestampHolder();
        holder.timestamp = 0L;
        startTimeHolder = holder;
    }

    /** View instances */
    public AdContainer rootLayout = null;

    @Override
    public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth)
    {
        LayoutUtil.init(this);
        LayoutUtil.setScreenHeight(newHeight);

        AppUtils.updateLayoutSizes(this);

        app.lang.AppUtils.scheduleTask(new ActionRunnable(this, new DelayedTask(this, 4)), 10);
    }

    public final void enterMainScreen()
    {
        AppUtils.ready = true;
        // Chooses the calendar variant from AppUtils.enabled. Because ready is set first, a later
        // onCreate skips the wait and calls this method directly.
        CalendarUtil.current = AppUtils.enabled ? CalendarUtil.alternate : CalendarUtil.standard;

        finish();
        overridePendingTransition(R.anim.view_second_visible, R.anim.view_third_invisible);
    }

    public final void buildLayout()
    {
        rootLayout = ViewUtil.prepareRoot(rootLayout, this, this);
        rootLayout.setBackgroundColor(AppUtils.creamColor);

        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.drawable.lan);
        // Centres the logo vertically with (screenHeight - 395) / 2; for a screen height of 1920
        // that is 762.
        rootLayout.addView(tv, LayoutUtil.params(0, (LayoutUtil.getScreenHeight() - 395) / 2, 1080, 295));

        rootLayout.setOnSizeChangeListener(new UserStore(this));

        setContentView(rootLayout);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!initialized)
        {
            finish();

            return;
        }

        buildLayout();

        startTimeHolder.timestamp = System.currentTimeMillis();
        if (AppUtils.ready)                 enterMainScreen();
        else                                app.lang.AppUtils.scheduleTask(new FetchTimeoutTask(this, 0), 100);
    }

    @Override
    public final void onBackPressed()
    {
        // Back here exits the whole app rather than closing only this screen.
        app.lang.AppUtils.exitApp();
    }
}
