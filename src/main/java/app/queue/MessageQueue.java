package app.queue;

import ads.ui.AdScreenListener;
import ads.ui.AdSdkConfig;

import com.dratetia.jalun.AdScreenActivity;
import com.igaworks.ssp.part.video.listener.IInterstitialVideoAdEventCallbackListener;

/**
 * Kind 2: the AdPopcorn interstitial video events of an AdSdkConfig. Kind 3: a list of messages
 * (items, a LinkedList that is also the monitor) that HttpFetchThread posts to.
 */
public final class MessageQueue implements IInterstitialVideoAdEventCallbackListener {
    public final int kind;
    public final Object owner;
    public Object items;

    public MessageQueue(int kind) {
        this(null, kind);
    }

    /**
     * Every callback casts owner to AdSdkConfig, so kind 2 needs one; the one-argument constructor
     * leaves owner null.
     */
    public MessageQueue(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onLoadFailed() {
        ((AdSdkConfig) owner).loadFailed = true;
    }

    @Override
    public void onOpened() {
        AdSdkConfig config = (AdSdkConfig) owner;
        AdScreenListener listener = config.listener;
        // Reported once per ad, as the other networks do.
        if (listener != null && config.awaitingShow) {
            config.awaitingShow = false;
            listener.loadNextAd(config.loadTime, 400, true);
        }
    }

    @Override
    public void onClosed() {
        AdScreenListener listener = ((AdSdkConfig) owner).listener;
        // showFallback needs the listener to be an AdScreenActivity; any other AdScreenListener
        // throws ClassCastException.
        if (listener != null)
            ((AdScreenActivity) listener).showFallback();
    }

    @Override
    public void onClicked() {
        AdSdkConfig config = (AdSdkConfig) owner;
        // Counted before the listener check, so clicks are counted even without a listener.
        ++config.clickCount;
        if (config.listener != null)
            ((AdScreenActivity) config.listener).sendLog(400, config.loadTime);
    }
}
