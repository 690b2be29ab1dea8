// Stand-in for the AdPopcorn SSP SDK (not the real one): the events of an interstitial video ad.
package com.igaworks.ssp.part.video.listener;

public interface IInterstitialVideoAdEventCallbackListener {
    void onLoaded();

    void onLoadFailed();

    void onOpened();

    void onClosed();

    void onClicked();
}
