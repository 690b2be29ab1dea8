// Stand-in for the Play Install Referrer library (not the real one): it connects and hands back
// the referrer that the system property "jalun.referrer" or a test's setReferrer gives it (an
// empty one when none is given).
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
    public static class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    private static String referrer = System.getProperty("jalun.referrer", "");

    /** For tests: the referrer the next client hands back. */
    public static void setReferrer(String value) {
        referrer = value;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private boolean connected;

    /**
     * Always reports OK on the main thread; the real library can also report SERVICE_UNAVAILABLE
     * or FEATURE_NOT_SUPPORTED.
     */
    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        });
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected)
            throw new RemoteException("not connected");
        return new ReferrerDetails(referrer);
    }

    public void endConnection() {
        connected = false;
    }
}
