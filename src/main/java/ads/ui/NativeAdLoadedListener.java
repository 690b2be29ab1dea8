/*
 * Stores each native ad the loader delivers on its NativeAdHolder, which makes that holder ready
 * for acquire to promote and hand out.
 */
package ads.ui;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedListener
        implements
        NativeAd.OnNativeAdLoadedListener {

    public final NativeAdHolder owner;
    public final Context context;

    public NativeAdLoadedListener(NativeAdHolder owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        owner.nativeAd = nativeAd;

        if ((AdSdkLauncher.paidEventsEnabled)) {
        }
    }
}
