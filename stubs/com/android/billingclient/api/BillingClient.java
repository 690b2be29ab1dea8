// Stand-in for Play Billing (not the real library). It answers unpaid: it connects, answers
// product details for the ids asked with a price from its own table, answers no purchases, and
// launchBillingFlow does not complete a purchase. Only a test's own call to addPurchase hands it
// a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
    }

    public static class ProductType {
        public static final String SUBS = "subs";
    }

    private static final List<Purchase> purchases = new ArrayList<>();

    /** For tests: a purchase that the next purchase query answers with. */
    public static void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests: forgets the purchases added. */
    public static void clearPurchases() {
        purchases.clear();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = ConnectionState.DISCONNECTED;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        /**
         * The listener is dropped, so purchase updates never arrive, unlike Play Billing, which
         * delivers them to it.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(BillingClientStateListener listener) {
        state = ConnectionState.CONNECTING;
        // Always succeeds on the next main-looper turn. onBillingServiceDisconnected is never
        // called.
        handler.post(() -> {
            state = ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(ok());
        });
    }

    public int getConnectionState() {
        return state;
    }

    /** The flow opens no store page and so never completes a purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.USER_CANCELED, "stand-in: no purchase");
    }

    /** Monthly price per month of the period, in won. */
    private static long priceOf(String productId) {
        // no_ads_12 gives 30,000 won, no_ads_03 gives 8,400, and any other id gives 3,300.
        if (productId.endsWith("_12"))
            return 2500L * 12;
        if (productId.endsWith("_03"))
            return 2800L * 3;
        return 3300L;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            String months = p.productId.substring(p.productId.lastIndexOf('_') + 1).replaceFirst("^0+", "");
            String period = months.equals("12") ? "P1Y" : "P" + months + "M";
            list.add(new ProductDetails(p.productId, period, priceOf(p.productId) * 1000000L));
        }
        handler.post(() -> listener.onProductDetailsResponse(ok(), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>(purchases);
        handler.post(() -> listener.onQueryPurchasesResponse(ok(), list));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase p : purchases)
            if (p.getPurchaseToken().equals(params.purchaseToken))
                p.acknowledged = true;
        handler.post(() -> listener.onAcknowledgePurchaseResponse(ok()));
    }
}
