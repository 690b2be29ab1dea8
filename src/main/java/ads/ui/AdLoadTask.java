/*
 * Runs later as a timer task that starts one native ad request for a NativeAdHolder, stamping the
 * holder's loadTime first.
 */
package ads.ui;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.TimerTask;

public final class AdLoadTask extends TimerTask {
    public final NativeAdHolder owner;
    public final AdLoader.Builder builder;

    public AdLoadTask(NativeAdHolder owner, AdLoader.Builder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public final void run() {
            try {
                // Stamped before the build, so even if building throws, acquire can count the
                // holder stale 60 s after this time.
                owner.loadTime = System.currentTimeMillis();
                AdLoader adLoader = builder.build();
                AdRequest adRequest = new AdRequest.Builder().build();
                adLoader.loadAd(adRequest);
            } catch (Exception e) {
            }
    }
}
