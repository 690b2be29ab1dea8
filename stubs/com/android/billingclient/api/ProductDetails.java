// Stand-in for Play Billing (not the real library): one subscription offer with one pricing phase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String billingPeriod, long priceMicros) {
        this.productId = productId;
        PricingPhase phase = new PricingPhase(billingPeriod, priceMicros);
        this.offers = Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId, new PricingPhases(Collections.singletonList(phase))));
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Gives the product id; Play Billing gives the product's name as set in the store.
     */
    public String getName() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases phases;

        SubscriptionOfferDetails(String offerToken, PricingPhases phases) {
            this.offerToken = offerToken;
            this.phases = phases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return phases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static class PricingPhase {
        private final String billingPeriod;
        private final long priceMicros;

        PricingPhase(String billingPeriod, long priceMicros) {
            this.billingPeriod = billingPeriod;
            this.priceMicros = priceMicros;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public String getFormattedPrice() {
            // The price is formatted here as whole won; Play Billing hands over the store's own
            // formatted string.
            return String.format("₩%,d", priceMicros / 1000000L);
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }
    }
}
