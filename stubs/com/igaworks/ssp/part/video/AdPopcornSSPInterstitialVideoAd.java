// Stand-in for the AdPopcorn SSP SDK (not the real one): a load always succeeds, and showAd
// reports the ad opened and then closed, without drawing anything.
package com.igaworks.ssp.part.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.part.video.listener.IInterstitialVideoAdEventCallbackListener;

public class AdPopcornSSPInterstitialVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IInterstitialVideoAdEventCallbackListener listener;
    private boolean ready;

    public AdPopcornSSPInterstitialVideoAd(Context context) {
    }

    public void setPlacementId(String placementId) {
    }

    public void setNetworkScheduleTimeout(int seconds) {
    }

    public void setEventCallbackListener(IInterstitialVideoAdEventCallbackListener l) {
        listener = l;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null)
                listener.onLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready || listener == null)
            return;
        ready = false;
        handler.post(listener::onOpened);
        handler.post(listener::onClosed);
    }
}
