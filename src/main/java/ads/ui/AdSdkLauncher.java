/*
 * Manages one interstitial ad from load to display, and lowers the music volume while the ad is on
 * screen. handleConsent initializes the SDK once, and the completion listener then calls
 * getInstance. The constructor starts the load, and InterstitialLoadCallback stores the ad or sets
 * failed. onActivityAttached then polls showWithRetry every 50 ms until the ad shows or the retry
 * limit is reached, and reports failure through the callback. FullScreenCallback drives
 * lowerVolume and endAdSession, which share the static activity, targetVolume and volumeLowered;
 * the saved level is kept in preferences.
 */
package ads.ui;

import ui.ActionRunnable;
import app.fortune.AdSdkInitTask;
import app.lang.AppUtils;

import ui.compat.ViewUtil;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dratetia.jalun.AdScreenActivity;

public final class AdSdkLauncher extends ViewUtil {
    public static String adUnitId;

    public static boolean expiryCheckEnabled = true;
    public static boolean adsEnabled = true;
    public static boolean paidEventsEnabled = false;
    public static boolean initialized = false;
    /**
     * Runs once; later calls return immediately. Without consent, ads are switched off here and in
     * AdSdkConfig.
     */
    public static void handleConsent(boolean consented, Activity activity) {
        if(initialized)
            return;
        initialized = true;

        if (consented) {
            // On completion the listener calls getInstance, so the first interstitial load starts
            // only after the SDK is ready.
            MobileAds.initialize(activity, new InitCompleteListener(activity));
        } else {
            adsEnabled = false;
            AdSdkConfig.enabled = false;
        }
    }

    /**
     * This is the music stream level used while an ad shows; the default of -1 makes lowerVolume
     * and restoreVolume return at once.
     */
    public static int targetVolume = -1;
    public static boolean volumeLowered = false;
    public static Activity activity = null;

    public InterstitialAd interstitialAd = null;
    @Override
    public final boolean isActive() {
            // Before any attach, an instance counts as usable unless it has expired. Once
            // onActivityAttached clears the static flag, every instance also needs a loaded ad and
            // no failure.
            return (expiryCheckEnabled ? !isExpired() : !(failed || (interstitialAd == null)));
        }

    /**
     * 5000 / 50 = 100 polls of 50 ms each, so showing gives up after about five seconds.
     */
    public static final int maxRetries = 5000 / 50;
    public boolean failed = false;
    public AdScreenListener callback = null;
    /**
     * Lets FullScreenCallback report a successful show to the callback only the first time.
     */
    public boolean showPending = true;
    public int clickCount = 0;

    public static AdSdkLauncher instance;
    public static synchronized AdSdkLauncher getInstance(Activity activity) {
        // A failed instance, or one whose load has run over a minute, is replaced; an instance
        // that is still loading is reused.
        if ((instance != null) && !instance.isExpired())
            return instance;

        instance = new AdSdkLauncher(activity);
        return instance;
    }

    @Override
    public final void onActivityAttached(Activity activity) {
        instance = null;

        expiryCheckEnabled = false;
        showWithRetry(0, activity, adUnitId);
    }

    public long loadTime = -1L;
    /**
     * A failed instance is always expired. Otherwise an instance is expired only after more than
     * 60000 ms without an ad since its request: requested at t and still empty at t + 61 s is
     * expired, and at t + 30 s it is not.
     */
    public final boolean isExpired() {
        if (failed)
            return true;

        // An ad that has not arrived within a minute of the request counts as expired
        return ((interstitialAd == null) && (loadTime >= 0) && ((System.currentTimeMillis() - loadTime) > 60000L));
    }

    public AdSdkLauncher(Activity activity)
    {
        // Without a unit id, or with ads disabled, no request is made and the instance starts out
        // failed, so getInstance replaces it on every call.
        if((adUnitId == null) || (!adsEnabled)) {
            failed = true;
            return;
        }

        try {
                AdRequest adRequest = new AdRequest.Builder().build();
                loadTime = System.currentTimeMillis();

                InterstitialLoadCallback callback = new InterstitialLoadCallback(this, 0);
                InterstitialAd.load(activity, adUnitId, adRequest, callback);
            }
             catch (Throwable e) {
                failed = true;
            }
    }
    @Override
    public final void onDataReceived(AdScreenListener callback) {
        this.callback = callback;
    }
    @Override
    public final int getCount() {
        return 200;
    }

    public final void showWithRetry(int retryCount, Activity activity, String adKey) {
        long rememberLoadTime = loadTime;
        try {
            if(failed || (retryCount >= maxRetries)) {
                if (callback != null)
                    callback.loadNextAd(rememberLoadTime, getCount(), false);
                return;
            }

            if(interstitialAd != null) {
                AdSdkLauncher.activity = activity;
                interstitialAd.show(activity);
            }else {
                // Not loaded yet: try again shortly on the UI thread
                DelayedShowTask showTask = new DelayedShowTask(this, activity, adKey, retryCount, 0);
                ActionRunnable bgCode = new ActionRunnable(activity, showTask);
                // DelayedShowTask kind 0 calls back here with retryCount + 1, so 100 misses in a
                // row end in the failure branch.
                AppUtils.scheduleTask(bgCode, 50);
            }
        } catch (Exception e) {
            if (callback != null)
                ((AdScreenActivity)callback).showFallback();
        }
    }

    /** Lowers the music volume while an ad is shown and remembers the previous level. */
    public static synchronized void lowerVolume(Activity activity) {
        // Acts only while an ad is on screen and a target level is set; FullScreenCallback sets
        // volumeLowered before it calls this method.
        if ((targetVolume < 0) || !volumeLowered) {
            return;
        }

        try {
            AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume <= targetVolume) {
                return;
            }

            AdSdkLauncher.activity = activity;
            // Example: music at 12 with a target of 5 saves 12 under the backup key, then drops
            // the stream to 5.
            AppUtils.putIntPref(activity, currentVolume, KEY_V_BACKUP_FOR_AdMobAdScreen);

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
        }
        catch (Exception e) {
        }
    }

    public static synchronized void endAdSession(boolean revertVolumeInAWhile) {

        // Runs before activity is cleared because the restore needs that context; passing true
        // defers the work by 200 ms.
        scheduleRestoreVolume(revertVolumeInAWhile, activity);
        activity = null;
    }

    private static final String KEY_V_BACKUP_FOR_AdMobAdScreen = "KEY_V_BACKUP_FOR_AdMobAdScreen";

    public static synchronized void scheduleRestoreVolume(boolean restoreDelay, Activity activity) {
        if (!restoreDelay) {
            restoreVolume(activity);
            return;
        }

        AdSdkInitTask r = new AdSdkInitTask(activity, 1);
        ActionRunnable task = new ActionRunnable(activity, r);
        AppUtils.scheduleTask(task, 200);
    }

    /** Restores the saved music volume unless the user changed it while the ad was shown. */
    public static synchronized void restoreVolume(Activity activity) {
        if (targetVolume < 0) {
            return;
        }
        if (activity == null) {
            return;
        }

        try {
            int backupVolume = AppUtils.getIntPref(activity, -1, KEY_V_BACKUP_FOR_AdMobAdScreen);
            if (backupVolume < 0) {
                return;
            }

            AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Example: with a backup of 12 and a target of 5, a current level of 7 is kept, while
            // a level of 5 returns to 12 if the stream maximum is at least 12.
            if (currentVolume != targetVolume) {
                return;
            }

            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (backupVolume > maxVolume) {
                return;
            }

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, backupVolume, 0);
        }
        catch (Exception e) {
        } finally {
            // Resetting to -1 on every path through the try means a saved level is applied at most
            // once.
            AppUtils.putIntPref(activity, -1, KEY_V_BACKUP_FOR_AdMobAdScreen);
        }
    }
}
