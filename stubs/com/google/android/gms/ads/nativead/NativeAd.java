// Stand-in for Google Mobile Ads (not the real SDK): a native ad with a plain text headline and no
// image or video.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.OnPaidEventListener;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public static class VideoController {
        public void mute(boolean mute) {
        }
    }

    public static class MediaContent {
        public boolean hasVideoContent() {
            return false;
        }

        public VideoController getVideoController() {
            return new VideoController();
        }
    }

    public void destroy() {
    }

    /**
     * The listener is dropped in this stub, so no paid event ever arrives, whereas the real ad
     * reports its revenue through it.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public Image getIcon() {
        return null;
    }

    public String getCallToAction() {
        return "열기";
    }

    public String getStore() {
        return null;
    }

    public String getHeadline() {
        return "광고";
    }

    public String getAdvertiser() {
        return "stand-in";
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }
}
