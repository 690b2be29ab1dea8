// Stand-in for Play Billing (not the real library): a purchase as the store would hand it over.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;
    boolean acknowledged;

    public Purchase(String productId, String orderId, String purchaseToken, String originalJson, String signature) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always true here; Play Billing reports the purchase's own renewal flag.
     */
    public boolean isAutoRenewing() {
        return true;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Always PURCHASED here, so pending purchases never occur; Play Billing reads the state from
     * the purchase data.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
