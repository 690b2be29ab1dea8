// Stand-in for the Tnk ad SDK (not the real one): the events of an ad item.
package com.tnkfactory.ad;

public abstract class AdListener {
    public void onClick(AdItem adItem) {
    }

    public void onClose(AdItem adItem, int type) {
    }

    public void onError(AdItem adItem, AdError adError) {
    }

    public void onLoad(AdItem adItem) {
    }

    public void onShow(AdItem adItem) {
    }

    public void onVideoCompletion(AdItem adItem, int verifyCode) {
    }
}
