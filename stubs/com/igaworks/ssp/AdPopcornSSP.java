// Stand-in for the AdPopcorn SSP SDK (not the real one): initialization finishes at once.
package com.igaworks.ssp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdPopcornSSP {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void setUserProperties(AdPopcornSSPUserProperties properties) {
    }

    public static void gdprConsentAvailable(boolean available) {
    }

    public static void init(Context context, SdkInitListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }
}
