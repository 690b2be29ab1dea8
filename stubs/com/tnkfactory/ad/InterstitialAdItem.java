// Stand-in for the Tnk ad SDK (not the real one): a load always succeeds, and show reports the ad
// shown and then closed, without drawing anything.
package com.tnkfactory.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAdItem implements AdItem {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdListener listener;
    private boolean loaded;

    public InterstitialAdItem(Activity activity, String placementId, AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            loaded = true;
            listener.onLoad(this);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded)
            return;
        loaded = false;
        handler.post(() -> listener.onShow(this));
        handler.post(() -> listener.onClose(this, 0));
    }
}
