// Stand-in for Google Mobile Ads (not the real SDK): a load always succeeds, and show reports the
// ad shown and then closed, without drawing anything.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd() {
        }));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void show(Activity activity) {
        final FullScreenContentCallback c = callback;
        // Without a callback this stub shows nothing and returns, whereas the real ad is shown
        // whether or not a callback is set.
        if (c == null)
            return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            c.onAdShowedFullScreenContent();
            c.onAdImpression();
        });
        handler.post(c::onAdDismissedFullScreenContent);
    }
}
