// Stand-in for Facebook Audience Network (not the real SDK): the stand-in plays no video.
package com.facebook.ads;

public class AdSettings {
    public static void setVideoAutoplay(boolean autoplay) {
    }

    public static void setVideoAutoplayOnMobile(boolean autoplay) {
    }
}
