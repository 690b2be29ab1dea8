/*
 * Follows the same flow as RewardedAdController for a rewarded interstitial ad. Attaching clears
 * the shared instance and the static ready flag and starts showWithRetry. That method polls every
 * 50 ms through DeferredAction kind 1, up to 100 times, and reports failure with count 203.
 */
package ads.ui;

import app.lang.AppUtils;

import ui.compat.ViewUtil;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.dratetia.jalun.AdScreenActivity;

public final class RewardedInterstitialController extends ViewUtil implements OnUserEarnedRewardListener {

    public static boolean ready = true;

    public static RewardedInterstitialController instance;
    public static synchronized RewardedInterstitialController getInstance() {
        // A missing or failed instance is replaced.
        boolean createNew = (instance == null);
        if (!createNew)
            createNew = instance.failed;

        if (createNew) {
            RewardedInterstitialController newObj = new RewardedInterstitialController();
            newObj.rewardedInterstitialAd = null;
            newObj.callback = null;
            // The new controller starts out failed, so its isActive is false and showWithRetry
            // reports failure at once unless something clears failed. The next getInstance call
            // replaces it again.
            newObj.failed = true;
            instance = newObj;
        }

        return instance;
    }

    public com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd rewardedInterstitialAd;
    @Override
    public final boolean isActive() {
        // With ready true only failure matters; once an attach clears the flag, the ad must be set
        // too.
        return (ready ? !failed : !(failed || (rewardedInterstitialAd == null)));
    }
    public static final int maxRetries = 5000 / 50;
    public boolean failed;
    public AdScreenListener callback;
    @Override
    public final void onActivityAttached(Activity activity) {
        instance = null;
        ready = false;
        showWithRetry(activity, 0);
    }

    public final void showWithRetry(Activity activity, int retryCount) {
        try {
            if (failed || (retryCount >= maxRetries)) {
                if (callback != null)
                    callback.loadNextAd(-1L, getCount(), false);
                return;
            }

            if (rewardedInterstitialAd != null) {
                AdSdkLauncher.activity = activity;
                rewardedInterstitialAd.show(activity, this);
            } else {
                // Not loaded yet: try again shortly on the UI thread
                DeferredAction retry = new DeferredAction(this, activity, retryCount, 1);
                ui.ActionRunnable adShower = new ui.ActionRunnable(activity, retry);
                AppUtils.scheduleTask(adShower, 50);
            }
        } catch (Exception e) {
            if (callback != null)
                ((AdScreenActivity)callback).showFallback();
        }
    }
    @Override
    public final void onDataReceived(AdScreenListener callback) {
        this.callback = callback;
    }
    @Override
    public final int getCount() {
        return 203;
    }
    @Override
    public final void onUserEarnedReward ( RewardItem item)  {}
}
