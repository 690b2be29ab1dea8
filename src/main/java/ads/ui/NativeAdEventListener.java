/*
 * Records native ad events on its NativeAdHolder for acquire to act on. A failed load, an
 * impression and a click each set a flag. Impressions and clicks are also logged with code 210 (0
 * and 1) when the holder has a listener.
 */
package ads.ui;

import android.content.Context;

import app.fortune.FortuneScreens;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdEventListener extends AdListener {
    public final NativeAdHolder owner;
    public final Context context;

    public NativeAdEventListener(NativeAdHolder owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onAdClicked() {
        // The clicked flag lets acquire hand this holder out one more time.
        owner.clicked = true;

        if(owner.listener != null){
            long loadTime = owner.loadTime;

            FortuneScreens.sendAdvertiseLog(210, 1, -1, null, owner.slot, String.valueOf(loadTime), true, context);
        }
    }

    @Override
    public final void onAdFailedToLoad (LoadAdError loadAdError) {
        owner.loadFailed = true;
    }

    @Override
    public final void onAdImpression() {
        owner.impressed = true;

        if(owner.listener != null) {
            long loadTime = owner.loadTime;
            int slot = owner.slot;

            FortuneScreens.sendAdvertiseLog(210, 0, -1, null, slot, String.valueOf(loadTime), true, context);
        }
    }

    @Override
    public final void onAdClosed() {}

    @Override
    public final void onAdLoaded() {}

    @Override
    public final void onAdOpened() {}

    @Override
    public final void onAdSwipeGestureClicked() {
        // A swipe counts as a click, with the same flag and log entry.
        onAdClicked();
    }
}
