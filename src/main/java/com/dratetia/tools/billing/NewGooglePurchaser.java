/*
 * Receives Google Play Billing connection and purchase callbacks. A failed setup or a lost
 * connection posts a NetworkTask on the main-thread handler after retryDelayMillis, then doubles
 * that delay up to a one-minute cap. A successful setup resets the delay to one second. Incoming
 * purchases are filtered by purchased state and by ViewUtil.verifyPurchase.
 */
package com.dratetia.tools.billing;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;


import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.runner.NetworkTask;

import ui.compat.ViewUtil;

public class NewGooglePurchaser
        implements
                   PurchasesUpdatedListener,
                   BillingClientStateListener {

    /**
     * A static handler shared by all instances, so retry tasks always run on the main looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * After a successful setup this value grows 1000, 2000, 4000 … 32000, then stays at 60000.
     */
    public long retryDelayMillis;

    public void resume() {
        try {
            throw null;
        } catch (Exception e) {
        }
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        int responseCode = result.getResponseCode();
        result.getDebugMessage();
        // A response code of 0 is BillingResponseCode.OK.
        if (responseCode == 0) {
            this.retryDelayMillis = 1000L;

            try {
                throw null;
            } catch (Exception e) {
                throw null;
            }
        } else {
            // Retry the connection with a doubling delay, capped at one minute
            Handler handler = mainHandler;
            Runnable retryTask = new NetworkTask(this, 0);
            handler.postDelayed(retryTask, this.retryDelayMillis);
            // The retry is posted with the old delay before doubling; for example, 32000 posts at
            // 32000 and stores min(64000, 60000) = 60000.
            this.retryDelayMillis = Math.min(this.retryDelayMillis * (long)2, 60000L);
            throw null;
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Handler handler = mainHandler;
        Runnable retryTask = new NetworkTask(this, 0);
        // Uses the same backoff as a failed setup and shares the same delay field.
        handler.postDelayed(retryTask, this.retryDelayMillis);
        this.retryDelayMillis = Math.min(this.retryDelayMillis * (long)2, 60000L);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != 0 || purchases == null) {
            result.getResponseCode();
            throw null;
        }

        new HashSet<>();
        for (Purchase purchase : purchases) {

            // A purchase state of 1 is PurchaseState.PURCHASED; pending and unspecified purchases
            // are passed over.
            if (purchase.getPurchaseState() == 1) {
                // Purchases whose JSON and signature fail verification are skipped.
                if (!ViewUtil.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                    continue;
                }


                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    throw null;
                }
                continue;
            }
        }
        throw null;
    }

}
