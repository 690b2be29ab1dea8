/*
 * Receives the result of an interstitial load and writes it to its owner: type 0 means an
 * AdSdkLauncher and any other type means AdUnitIds. A failure sets the owner's failure flag. A
 * success wires the ad's callbacks and stores the ad, where the owner's polling show loop finds
 * it.
 */
package ads.ui;

import app.fortune.FortuneDatabase;

import ui.compat.ViewUtil;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final int type;
    public final ViewUtil owner;

    public InterstitialLoadCallback(ViewUtil owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch(type) {
            case 0: {
                ((AdSdkLauncher)owner).failed = true;
                return;
            }
            default: {
                ((AdUnitIds)owner).loadFailed = true;
                return;
            }
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitial) {
        switch(type) {
            case 0: {
                AdSdkLauncher launcher = (AdSdkLauncher)owner;
                if (AdSdkLauncher.paidEventsEnabled) {
                    interstitial.setOnPaidEventListener(new FortuneDatabase(launcher, 2, interstitial, false));
                }
                // The matching FullScreenCallback type keeps show events going to the same owner
                // class.
                interstitial.setFullScreenContentCallback(new FullScreenCallback(launcher, 0));
                // The ad is stored only after its callbacks are attached, so a show started by the
                // polling loop already has them.
                launcher.interstitialAd = interstitial;
                return;
            }
            default: {
                AdUnitIds adUnitIds = (AdUnitIds)owner;
                if (AdSdkLauncher.paidEventsEnabled) {
                    interstitial.setOnPaidEventListener(new FortuneDatabase(adUnitIds, 3, interstitial, false));
                }
                interstitial.setFullScreenContentCallback(new FullScreenCallback(adUnitIds, 1));
                adUnitIds.ad = interstitial;
            }
        }
    }
}
