/*
 * Process-wide holder of the subscription state, created lazily. isSubscribed answers from the
 * in-memory status once it is set, and from stored preferences before that.
 */
package app.fortune;

import android.content.Context;

import app.billing.BillingListener;

public final class SubscriptionState
{
    public static SubscriptionState instance;
    public int status;
    public boolean ready;
    public Context context;
    public BillingListener dataStore;

    /**
     * Synchronized so concurrent first calls create a single instance; only the first caller's
     * context is kept.
     */
    public static synchronized SubscriptionState getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new SubscriptionState();
            instance.status = -1;
            instance.ready = false;
            instance.dataStore = null;
            instance.context = context;
        }

        return instance;
    }

    /**
     * 사용자 권한상태를 얻는다.
     */
    public final boolean isSubscribed()
    {
        if(status < 0)
        {
            // Check local preferences with expiration validation
            boolean subscribed = app.lang.AppUtils.getBooleanPref(context, "CONFIG_NAME_SUBSCRIPTION_VALUE", false);
            // Math.abs means a stored time up to 7 days in the future also counts as valid.
            long subscriptionTime = app.lang.AppUtils.getLongPref(context, "CONFIG_NAME_SUBSCRIPTION_TIME", 0);

            // Valid within 7 days (604800000 ms) of the stored subscription time
            return subscribed && Math.abs(System.currentTimeMillis() - subscriptionTime) <= 7 * 24 * 60 * 60 * 1000;
        }

        return status == 1;
    }
}
