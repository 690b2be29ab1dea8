/*
 * Reacts to the full-screen events of a shown interstitial; type 0 casts the owner to
 * AdSdkLauncher and any other type casts it to AdUnitIds. On show it lowers the music volume and
 * tells the listener once that the ad is up. On dismissal or a failure to show it ends the ad
 * session, restoring the volume later or at once. Clicks raise the owner's click count and are
 * logged with code 200 or 201.
 */
package ads.ui;

import ui.compat.ViewUtil;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.dratetia.jalun.AdScreenActivity;

public final class FullScreenCallback extends FullScreenContentCallback {
        public final int type;
        public final ViewUtil owner;

        public FullScreenCallback(ViewUtil owner, int type) {
            this.type = type;
            this.owner = owner;
        }

        private final void onPrepareStart() {
        }

        private final void onPrepareEnd() {
        }

        @Override
        public final void onAdClicked() {
            switch(type) {
                case 0: {
                    AdSdkLauncher launcher = (AdSdkLauncher)owner;
                    launcher.clickCount++;
                    AdScreenListener callback = launcher.callback;
                    if (callback != null) {
                        ((AdScreenActivity)callback).sendLog(200, launcher.loadTime);
                    }
                    return;
                }
                default: {
                    AdUnitIds adUnitIds = (AdUnitIds)owner;
                    adUnitIds.clickCount++;
                    AdScreenListener callback = adUnitIds.listener;
                    if (callback != null) {
                        ((AdScreenActivity)callback).sendLog(201, adUnitIds.loadTime);
                    }
                    return;
                }
            }
        }

        @Override
        public final void onAdDismissedFullScreenContent() {
            switch(type) {
                case 0: {
                    // Cleared first, so any later lowerVolume call returns without touching the
                    // stream.
                    AdSdkLauncher.volumeLowered = false;
                    // Passing true makes scheduleRestoreVolume queue its work 200 ms later instead
                    // of running the restore now.
                    AdSdkLauncher.endAdSession(true);
                    AdScreenListener callback = ((AdSdkLauncher)owner).callback;
                    if (callback != null) {
                        ((AdScreenActivity)callback).showFallback();
                    }
                    return;
                }
                default: {
                    AdSdkLauncher.volumeLowered = false;
                    AdSdkLauncher.endAdSession(true);
                    AdScreenListener callback = ((AdUnitIds)owner).listener;
                    if (callback != null) {
                        ((AdScreenActivity)callback).showFallback();
                    }
                }
            }
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError adError) {
            switch(type) {
                case 0: {
                    AdSdkLauncher.volumeLowered = false;
                    // Restores the volume at once and marks the owner failed, which makes
                    // isExpired true, so the next getInstance loads a new ad.
                    AdSdkLauncher.endAdSession(false);
                    ((AdSdkLauncher)owner).failed = true;
                    return;
                }
                default: {
                    AdSdkLauncher.volumeLowered = false;
                    AdSdkLauncher.endAdSession(false);
                    ((AdUnitIds)owner).loadFailed = true;
                }
            }
        }

        @Override
        public final void onAdImpression() {
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            switch(type) {
                case 0: {
                    // Must be set before lowerVolume is called, because it returns early while
                    // volumeLowered is false.
                    AdSdkLauncher.volumeLowered = true;
                    // Uses the static activity that showWithRetry stored just before calling show.
                    AdSdkLauncher.lowerVolume(AdSdkLauncher.activity);
                    AdSdkLauncher launcher = (AdSdkLauncher)owner;
                    AdScreenListener callback = launcher.callback;
                    // showPending is cleared on the first report, so only the first show reaches
                    // loadNextAd with true.
                    if ((callback != null) && launcher.showPending) {
                        launcher.showPending = false;
                        ((AdScreenActivity)callback).loadNextAd(launcher.loadTime, 200, true);
                    }
                    return;
                }
                default: {
                    AdSdkLauncher.volumeLowered = true;
                    AdSdkLauncher.lowerVolume(AdSdkLauncher.activity);
                    AdUnitIds adUnitIds = (AdUnitIds)owner;
                    AdScreenListener callback = adUnitIds.listener;
                    // The AdUnitIds owner uses awaitingShow the same way and reports with 201.
                    if ((callback != null) && adUnitIds.awaitingShow) {
                        adUnitIds.awaitingShow = false;
                        ((AdScreenActivity)callback).loadNextAd(adUnitIds.loadTime, 201, true);
                    }
                }
            }
        }
    }
