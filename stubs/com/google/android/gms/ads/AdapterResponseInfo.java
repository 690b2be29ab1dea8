// Stand-in for Google Mobile Ads (not the real SDK).
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    public String getAdSourceName() {
        return "stand-in";
    }
}
