// Stand-in for Google Mobile Ads (not the real SDK): names the stand-in as the ad source.
package com.google.android.gms.ads;

public class ResponseInfo {
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return new AdapterResponseInfo();
    }
}
