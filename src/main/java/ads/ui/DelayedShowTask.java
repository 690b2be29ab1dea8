/*
 * Posted as a delayed retry, this task calls showWithRetry or showOrLoad on its owner with
 * retryCount + 1; the kind chooses the owner's class.
 */
package ads.ui;

import android.app.Activity;

import ui.compat.ViewUtil;

public final class DelayedShowTask implements Runnable {
    public final int kind;
    public final ViewUtil owner;
    public final Activity activity;
    public final String adKey;
    public final int retryCount;

    public DelayedShowTask(ViewUtil owner, Activity activity, String adKey, int retryCount, int kind) {
        this.kind = kind;

        this.owner = owner;
        this.activity = activity;
        this.adKey = adKey;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        // The owner must be of the class its kind names, or the cast throws. AdSdkLauncher uses
        // kind 0, and any kind other than 0 to 3 goes to AdConfigHelper.
        switch (kind) {
            case 0: {
                ((AdSdkLauncher)owner).showWithRetry(retryCount + 1, activity, adKey);
                return;
            }
            case 1: {
                ((AdUnitIds)owner).showOrLoad(retryCount + 1, activity, adKey);
                return;
            }
            case 2: {
                ((AdSdkConfig)owner).showOrLoad(retryCount + 1, activity, adKey);
                return;
            }
            case 3: {
                ((FacebookInterstitial)owner).showOrLoad(retryCount + 1, activity, adKey);
                return;
            }
            default: {
                ((AdConfigHelper)owner).showOrLoad(retryCount + 1, activity, adKey);
                return;
            }
        }
    }
}
