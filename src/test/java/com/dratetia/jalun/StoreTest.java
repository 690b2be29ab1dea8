/*
 * Checks the in-app store, which opens from the settings item 208, against a billing library that
 * the tests can load with purchases. Products are queried through the static BillingManager, and
 * the store adds its rows, ids from 201, once offers exist, even if they arrive after the screen
 * opens. A tapped product and a purchase handed in both leave SubscriptionState unsubscribed, the
 * latter because its signature is refused.
 */
package com.dratetia.jalun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.billing.BillingManager;
import app.fortune.SubscriptionState;

public class StoreTest extends AppTest {
    @After
    public void forgetPurchases() {
        // Purchases are held in a static list on BillingClient, so they are cleared after each
        // test to keep them out of the next.
        BillingClient.clearPurchases();
    }

    private StoreActivity store(MainActivity main) {
        tap(main, 12);
        SettingActivity settings = next(main, SettingActivity.class);
        tap(settings, 208);
        return next(settings, StoreActivity.class);
    }

    @Test
    public void theStoreListsTheTwoProductsWithTheirPrices() {
        // The store is shown only when the config sets store_open to 1.
        server.config.put("store_open", "1");
        StoreActivity store = store(startMain());
        // Product rows come in after the billing query, so the test waits for the last row, 203.
        waitFor(() -> store.findViewById(203) != null);
        // no_ads_03 keeps its place in the price order, hidden
        assertTrue(store.findViewById(202) == null);
        String shown = texts(store.getWindow().getDecorView());
        assertTrue(shown, shown.contains("₩3,300/1개월\n₩30,000/1년"));
        // Three offers are held although only two rows show, because the hidden one keeps its
        // place.
        assertEquals(3, BillingManager.instance.productOffers.size());
    }

    @Test
    public void productsThatArriveLaterStillShow() {
        MainActivity main = startMain();
        // With the offers cleared, the store opens without rows; the later query must add them to
        // the open screen.
        BillingManager.instance.productOffers.clear();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, new android.content.Intent(main, StoreActivity.class)).setup().get();
        assertTrue(store.findViewById(201) == null);
        BillingManager.instance.queryProductDetails();
        waitFor(() -> store.findViewById(201) != null);
    }

    @Test
    public void aTappedProductLeavesTheUserUnsubscribedWithAdsOn() {
        server.config.put("store_open", "1");
        MainActivity main = startMain();
        StoreActivity store = store(main);
        waitFor(() -> store.findViewById(201) != null);
        tap(store, 201);
        assertFalse(SubscriptionState.getInstance(main).isSubscribed());
        assertTrue(store.findViewById(301) == null);
        // The ad controller for 100 still exists, so ads stay on after the tap.
        assertTrue(app.fortune.FortuneScreens.getAdController(main, 100) != null);
    }

    @Test
    public void aPurchaseHandedInIsRefusedByTheSignatureCheck() {
        MainActivity main = startMain();
        // A purchase with a made-up signature, which the signature check must refuse.
        BillingClient.addPurchase(new Purchase("no_ads_01", "GPA.0000-0000-0000-00001", "token",
                "{\"productId\":\"no_ads_01\",\"orderId\":\"GPA.0000-0000-0000-00001\"}", "c2lnbmF0dXJl"));
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class, new android.content.Intent(main, StoreActivity.class)).setup();
        // Pausing and resuming the store makes it look at the held purchases again.
        controller.pause().resume();
        waitFor(() -> SubscriptionState.getInstance(main).status == 0);
        assertFalse(SubscriptionState.getInstance(main).isSubscribed());
        assertTrue(BillingManager.instance.pendingPurchase == null);
        // The refused purchase is not pending and no order reaches the server's order page.
        assertTrue(server.requests("oi_send.jsp").isEmpty());
    }
}
