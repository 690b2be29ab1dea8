package com.dratetia.jalun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.FortuneServer;

/**
 * Runs the app as it starts on a device: the server stand-in on this machine, the launcher, the
 * intro's check and the main screen. The app keeps its state in statics, so each test starts
 * from a fresh process state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTest {
    protected FortuneServer server;
    protected MainActivity main;
    private ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        // Statics survive between tests in the same process, so they are reset before anything
        // starts.
        ProcessState.reset();
        online(true);
        server = FortuneServer.start(0);
        // Set only after the server is running, because its address comes from it.
        System.setProperty("jalun.server", server.url());
    }

    @After
    public void stopServer() {
        // Cleared so the address of a stopped server does not reach a later test.
        System.clearProperty("jalun.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, while the looper's clock advances separately in idleFor.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // Advances the paused main looper by 50 ms, running what falls due, so delayed
            // main-thread work makes progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives other threads time to run.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the launcher and lets the intro's check run; returns the intro. */
    protected IntroActivity launch() {
        // setup runs create, start, post-create, resume and visible.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // Taking the intent consumes it, so later next() calls see only what starts after this.
        Intent intro = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
    }

    /** Starts the app and goes through the intro into the main screen, which comes to the front again. */
    protected MainActivity startMain() {
        IntroActivity intro = launch();
        waitFor(intro::isFinishing);
        // Pause and resume stand for the main screen coming back once the intro has finished.
        mainController.pause().resume();
        // Runs the tasks that the resume posted.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The activity that the given one started last, started and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a main tile, confirms its preview and returns the ad screen that the preview starts. */
    protected static AdScreenActivity adScreen(MainActivity main, int tile) {
        tap(main, tile);
        PreviewActivity preview = next(main, PreviewActivity.class);
        tap(preview, 102);
        return next(preview, AdScreenActivity.class);
    }

    /** The result that the ad screen goes on to once its ad is done or skipped. */
    protected static ContentsViewActivity passAdScreen(AdScreenActivity ad) {
        // peek leaves the intent in place for next() to take.
        waitFor(() -> shadowOf(ad).peekNextStartedActivity() != null);
        return next(ad, ContentsViewActivity.class);
    }

    /** The view under root that shows the text (dialog buttons carry the ids -1 and -2, which findViewById cannot find). */
    protected static View withText(View root, String text) {
        // Depth first; the first match in child order wins.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString()))
            return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Taps the view with the id as a finger does: press, click, release. The app's buttons click
     * after their release animation, and screens ignore taps while their touch is locked, so
     * this waits for both.
     */
    protected static void tap(Activity activity, int id) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        assertTrue("no view " + id, view != null);
        tap(activity, view);
    }

    protected static void tap(Activity activity, View view) {
        if (activity instanceof ui.BaseActivity)
            waitFor(() -> ((ui.BaseActivity) activity).touchEnabled);
        ui.IconButton.lastClickTime = 0;
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A user in the USER table, as the user form saves one; birthType 0 solar, 1 lunar, 2 leap month. */
    protected static int addUser(String name, int sex, String birthday, int birthTime, int birthType) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("name", name);
        values.put("sex", sex);
        values.put("birthday", birthday);
        values.put("birth_time", birthTime);
        values.put("birth_type", birthType);
        values.put("blood", -1);
        values.put("type", 0);
        values.put("write_time", "2026-01-01 00:00:00.0");
        app.fortune.UserStore store = app.fortune.UserStore.getInstance();
        // The L makes the sum long, so adding Integer.MAX_VALUE cannot overflow: a max of 5 gives
        // 2147483652.
        values.put("order_id", store.getMaxOrderId() + 2147483647L);
        // insert returns the new row id as a long, or -1 on failure; it is narrowed to int.
        return (int) ((android.database.sqlite.SQLiteDatabase) store.mDB).insert("USER", null, values);
    }

    /** All texts shown under root, joined by new lines. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof android.widget.TextView)
            out.append(((android.widget.TextView) root).getText()).append('\n');
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                out.append(texts(((android.view.ViewGroup) root).getChildAt(i)));
        return out.toString();
    }

    /** The device's network: online with internet access, or offline. */
    protected static void online(boolean online) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A fresh capabilities object has no INTERNET capability, which stands for offline.
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        if (online)
            shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Replaces the active network's capabilities in both cases.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
