// Stand-in for Google Mobile Ads (not the real SDK).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
