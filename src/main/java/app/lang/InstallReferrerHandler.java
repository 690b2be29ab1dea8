/*
 * Reads the install referrer once per app version. The constructor builds a preference key from
 * the version name and stops early if that key already holds 1; otherwise it opens an
 * InstallReferrerClient with itself as the listener. When setup answers OK, the referrer details
 * are read and the key is set to 1. A trimmed, non-blank referrer is then handed to the listener,
 * which is cast to MainActivity.
 */
package app.lang;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.dratetia.jalun.MainActivity;

public final class InstallReferrerHandler implements InstallReferrerStateListener
{
    public static InstallReferrerHandler sharedInstance = null;

    public final Context context;
    public final ReferrerCallback listener;

    public String referrerKey = null;
    public InstallReferrerClient receivingClient = null;

    public InstallReferrerHandler(Context context, ReferrerCallback l)
    {
        this.context = context;
        listener = l;
        // The version name is part of the key, so each new app version reads the referrer again.
        referrerKey = "KEY_REFERRER_READ_COMPLETED_" + AppUtils.getAppVersion(context);

        int referrerRead = AppUtils.getIntPref(context, 0, referrerKey);

        if (referrerRead == 1)
        {
            // Returning here leaves receivingClient null and no connection is made.
            return;
        }

        try
        {
            receivingClient = InstallReferrerClient.newBuilder(context).build();
            receivingClient.startConnection(this);
        }
        catch (Exception e)
        {
            AppUtils.logDebug(e);
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected()
    {
        // ignored
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode)
    {
        InstallReferrerClient client = receivingClient;

        switch (responseCode)
        {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try
                {
                    ReferrerDetails details = client.getInstallReferrer();
                    client.endConnection();

                    // The flag is written before the referrer is checked, so a blank referrer
                    // still counts as read.
                    AppUtils.putIntPref(context, 1, referrerKey);

                    String referrer = details.getInstallReferrer();

                    if (referrer != null && referrer.trim().length() > 0)
                    {
                        referrer = referrer.trim();

                        if (listener != null)
                        {
                            ((MainActivity) listener).sendReferrer(referrer);
                        }
                    }
                }
                catch (Exception e)
                {
                    AppUtils.logDebug(e);
                }
                break;
            // Neither of these answers writes the flag, so the next construction tries the
            // connection again.
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // ignored
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // ignored
                break;
        }

        // Every answer, and a failed read, ends the connection; after a good read it has ended
        // already and this does nothing more.
        client.endConnection();
    }
}
