/*
 * Wraps one Play Billing client for subscriptions: it connects on construction, and once setup
 * succeeds it asks for owned subscriptions and for product details at the same time. Product
 * details are reduced to one offer per product and kept sorted by price in productOffers for the
 * store screen. Purchase results are filtered down to purchased, signature-checked items, which
 * are either acknowledged or passed to handlePurchase. handlePurchase writes the subscription flag
 * into SubscriptionState and preferences, and refreshes the store screen when the flag changes.
 * Failed connections and queries are retried through RetryTask on the main-thread handler:
 * reconnects use a doubling delay, and queries have capped retry counts.
 */
package app.billing;

import app.fortune.FortuneDatabase;
import app.fortune.FortuneScreens;
import app.fortune.NoAdsProducts;
import app.fortune.StoreRetryRunnable;
import app.fortune.SubscriptionState;

import app.store.StoreLink;

import ui.ActionRunnable;

import app.lang.AppUtils;

import ui.compat.ViewUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dratetia.jalun.MainActivity;
import com.dratetia.jalun.StoreActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Google Play Billing Library manager.
 * Uses Google's billing event listener interfaces.
 */
public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener, PurchasesResponseListener, ProductDetailsResponseListener
{
    /**
     * Shared instance; only initialize assigns it, and it stays null until initialize runs.
     */
    public static BillingManager instance = null;
    /**
     * Bound to the main looper, so every RetryTask posted here runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay before the next reconnect attempt. It doubles after each scheduled reconnect (1000,
     * 2000, 4000 … 32000, then capped at 60000 ms) and is reset to 1000 when setup succeeds.
     */
    public long retryDelayMs = 1000;
    public BillingClient billingClient = null;
    public SubscriptionState subscriptionState = null;
    public String[] skuIds = null;
    /**
     * Last value given to handlePurchase, or null. launchPurchaseFlow uses it to decide whether
     * the new flow replaces an existing subscription.
     */
    public Purchase pendingPurchase = null;
    /**
     * Holds PurchaseInfo entries in ascending priceAmountMicros order. Each successful details
     * response replaces the whole vector.
     */
    public Vector productOffers = new Vector();
    /**
     * Counts failed or empty product-details responses; retries stop once this passes 10.
     */
    public int productQueryRetries = 0;
    public int pendingRetries = 0;
    /**
     * Counts failed purchase queries; it goes back to 0 after any OK response, and up to 3 retries
     * are scheduled in between.
     */
    public int purchaseQueryRetries = 0;
    public long lastRetryTime = 0;
    
    public BillingManager(StoreLink storeLink, String[] skuIds, Context context, SubscriptionState subscriptionState)
    {
        this.skuIds = skuIds;
        this.subscriptionState = subscriptionState;
        // Stores the key in ViewUtil.publicKey: extra for store link type 1, licenseKey for any
        // other type.
        ViewUtil.publicKey = storeLink.type == 1 ? storeLink.extra : storeLink.licenseKey;
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build();
        // Connection starts only after the builder has registered this object as the purchase
        // listener. The outcome arrives in onBillingSetupFinished.
        billingClient.startConnection(this);
    }
    
    /**
     * Synchronized so that concurrent first calls create a single manager. Once an instance
     * exists, later calls ignore their arguments.
     */
    public static synchronized void initialize(StoreLink storeLink, String[] skuIds, Context context, SubscriptionState subscriptionState)
    {
        if(instance == null)
            instance = new BillingManager(storeLink, skuIds, context, subscriptionState);
    }
    
    /**
     * Returns true only when launchBillingFlow answers OK; any exception gives false. If the held
     * purchase is for a different product, the flow replaces it with DEFERRED mode, so the new
     * plan starts when the old one ends.
     */
    public final boolean launchPurchaseFlow(Activity activity, ProductDetails request, String purchaseToken)
    {
        try {
            List list = new LinkedList();
            list.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(request)
                    .setOfferToken(purchaseToken)
                    .build());
            BillingFlowParams.Builder paramsBuilder;
            if(pendingPurchase != null) {
                String product;
                try {
                    product = (String)pendingPurchase.getProducts().get(0);
                }catch(Exception ex) {
                    // If the product list can't be read, this placeholder never equals a real
                    // product id, so the replacement path is taken.
                    product = "확인불가";
                }
                if(!product.equals(request.getProductId())) {
                    BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(pendingPurchase.getPurchaseToken())
                            .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED)
                            .build();
                    paramsBuilder = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(list)
                            .setSubscriptionUpdateParams(updateParams);
                } else
                    paramsBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(list);
            } else
                paramsBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(list);
            return billingClient.launchBillingFlow(activity, paramsBuilder.build()).getResponseCode() == BillingClient.BillingResponseCode.OK;
        }catch(Exception ex) {
            return false;
        }
    }
    
    /**
     * Builds one SUBS product entry per skuId; the answer arrives in onProductDetailsResponse.
     * Exceptions are swallowed, so for example a null skuIds simply sends no query.
     */
    public final void queryProductDetails()
    {
        try {
            List productList = new LinkedList();
            for(String skuId : skuIds)
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(skuId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            billingClient.queryProductDetailsAsync(params, this);
        }catch(Exception ex) {}
    }
    
    /**
     * The answer, including failures, arrives in onQueryPurchasesResponse.
     */
    public final void queryPurchases()
    {
        try {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), this);
        }catch(Exception ex) {}
    }
    
    public final void reconnect()
    {
        BillingClient client = billingClient;
        try {
            // A client that is already connected or connecting must not get a second
            // startConnection queued.
            if(client.getConnectionState() == BillingClient.ConnectionState.CONNECTED || client.getConnectionState() == BillingClient.ConnectionState.CONNECTING)
                return;
            // Posts with the current delay and then doubles it. Trace: 1000 ms is posted and the
            // delay becomes 2000; after six posts it would be 64000, so it is capped at 60000.
            mainHandler.postDelayed(new RetryTask(this, 0), retryDelayMs);
            retryDelayMs = Math.min(retryDelayMs * 2, 60000);
        }catch(Exception ex) {}
    }
    
    /**
     * A null purchase means no active subscription. Status becomes 1 or 0, ready follows
     * isAutoRenewing, and both are saved to preferences with the current time. An order id is
     * reported only when it differs from the stored one, and the store screen refreshes only if
     * status or ready changed.
     */
    public final void handlePurchase(Purchase purchase)
    {
        // Recorded before the null check, so launchPurchaseFlow still sees it when there is no
        // SubscriptionState.
        pendingPurchase = purchase;
        if(subscriptionState == null)
            return;
        // Old values are captured before they are overwritten so the change test at the end can
        // compare them.
        boolean oldStatus = subscriptionState.isSubscribed();
        boolean oldReady  = subscriptionState.ready;
        int value = purchase != null ? 1 : 0;
        subscriptionState.ready = purchase != null ? purchase.isAutoRenewing() : false;
        subscriptionState.status = value;
        Context context = subscriptionState.context;
        AppUtils.putIntPref(context, value, "CONFIG_NAME_SUBSCRIPTION_VALUE");
        AppUtils.putLongPref(context, "CONFIG_NAME_SUBSCRIPTION_TIME", System.currentTimeMillis());
        
        if(value == 0)
            MainActivity.startBackgroundCheck(MainActivity.instance);
        String orderId = null;
        if(purchase != null) {
            try{
                if(purchase.getOrderId() != null) {
                    String newId = purchase.getOrderId();
                    String oldId = null;
                    try {
                        oldId = AppUtils.getPrefs(context).getString("CONFIG_NAME_ORDER_ID_VALUE", null);
                    }catch(Exception ex) {}
                    // Storing the id before reporting means repeated calls with the same purchase
                    // send nothing new.
                    if(oldId == null || !oldId.equals(newId)) {
                        AppUtils.putStringPref(context, "CONFIG_NAME_ORDER_ID_VALUE", newId);
                        orderId = newId;
                    }
                }
            }catch(Exception ex) {}
        }
        if(orderId != null) {
            try {
                // Every query value goes through FortuneScreens.encryptToHex. The service value is
                // the constant 10, and vendor is the store link type.
                String hexId      = FortuneScreens.encryptToHex(AppUtils.getAndroidId(context));
                String[] productIds = NoAdsProducts.PRODUCT_IDS;
                StoreLink storeLink = StoreLink.JALUN_STORE;
                String hexId2  = FortuneScreens.encryptToHex(String.valueOf(10));
                String hexType = FortuneScreens.encryptToHex(String.valueOf(storeLink.type));
                String hexOid  = FortuneScreens.encryptToHex(orderId);
                String url = "https://app.vendor.example" + "/orient/oi_send.jsp" + "?" + "deviceID=" + hexId + "&" + "service=" + hexId2 + "&" + "vendor=" + hexType + "&" + "oi=" + hexOid;
                AppUtils.startFetch(url);
            }catch(Exception ex) {}
        }
        // Refreshes only on a change. For example, a purchase that is still subscribed with the
        // same auto-renew setting schedules nothing.
        if(value != (oldStatus ? 1 : 0) || subscriptionState.ready != oldReady) {
            Object obj = subscriptionState.dataStore;
            if (obj != null) {
                // dataStore is cast to StoreActivity; anything else raises an exception here,
                // outside the try block.
                StoreActivity activity = (StoreActivity)obj;
                StoreRetryRunnable retryRunnable = new StoreRetryRunnable(activity, 0);
                try {
                    AppUtils.scheduleTask(new ActionRunnable(activity, retryRunnable), 1);
                }catch(Exception ex) {}
            }
        }
    }

    @Override
    public final void onBillingServiceDisconnected()
    {
        reconnect();
    }


    @Override
    public final void onBillingSetupFinished(BillingResult billingResult)
    {
        // On OK the backoff restarts at 1000 ms for the next disconnect, and both queries are
        // sent. Any other result, or null, schedules a reconnect.
        if(billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            retryDelayMs = 1000;
            queryPurchases();
            queryProductDetails();
        } else
            reconnect();
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List list)
    {
        try {
            Vector<PurchaseInfo> sortedOffers = new Vector<>();
            // A failed or empty answer is retried every 5 seconds, at most 10 times in total.
            if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || (list == null || list.size() <= 0)) {
                if(++productQueryRetries <= 10)
                    mainHandler.postDelayed(new RetryTask(this, 1), 5000L);
                return;
            }
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) {
                ProductDetails details = (ProductDetails)iterator.next();
                List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
                // Products without offers are dropped, and only the first offer of each product is
                // used.
                if(offers != null && offers.size() >= 1) {
                    ProductDetails.SubscriptionOfferDetails offer = offers.get(0);
                    String billingPeriod   = null;
                    String formattedPrice  = null;
                    long   priceAmountMicros = 0L;
                    // The last phase with a non-empty period or price wins, and phases priced at 0
                    // are skipped. Example: a trial phase at 0 followed by a 3300000-micro phase
                    // leaves priceAmountMicros at 3300000.
                    Iterator phases = offer.getPricingPhases().getPricingPhaseList().iterator();
                    while(phases.hasNext()) {
                        ProductDetails.PricingPhase phase = (ProductDetails.PricingPhase)phases.next();
                        if(phase.getBillingPeriod() != null && phase.getBillingPeriod().length() > 0)
                            billingPeriod = phase.getBillingPeriod();
                        if(phase.getFormattedPrice() != null && phase.getFormattedPrice().length() > 0)
                            formattedPrice = phase.getFormattedPrice();
                        if(phase.getPriceAmountMicros() > 0L)
                            priceAmountMicros = phase.getPriceAmountMicros();
                    }
                    String productId = details.getProductId();
                    String name      = details.getName();
                    String offerToken = offer.getOfferToken();
                    PurchaseInfo info = new PurchaseInfo();
                    info.productId          = productId;
                    info.name               = name;
                    info.billingPeriod      = billingPeriod;
                    info.formattedPrice     = formattedPrice;
                    info.priceAmountMicros  = priceAmountMicros;
                    info.productDetails     = details;
                    info.offerToken         = offerToken;
                    // 가격 오름차순으로 삽입
                    int position;
                    // Inserts before the first entry with a strictly greater price, so equal
                    // prices keep arrival order. Example: for [1000000, 3000000], a new 2000000
                    // goes to position 1.
                    for(position = 0; position < sortedOffers.size(); ++position) {
                        if(info.priceAmountMicros < ((PurchaseInfo)sortedOffers.get(position)).priceAmountMicros) {
                            sortedOffers.add(position, info);
                            break;
                        }
                    }
                    // No greater price was found, so the entry goes at the end.
                    if(position == sortedOffers.size())
                        sortedOffers.add(info);
                }
            }
            // The sorted list is swapped in whole, so readers never see a half-built list.
            productOffers = sortedOffers;
            // A store screen built before the details arrived shows them now.
            if (subscriptionState != null && subscriptionState.dataStore != null) {
                StoreActivity activity = (StoreActivity) subscriptionState.dataStore;
                AppUtils.scheduleTask(new ActionRunnable(activity, new StoreRetryRunnable(activity, 0)), 1);
            }
        }catch(Exception ex) {}
    }



	@Override
	public final void onPurchasesUpdated(BillingResult billingResult, List purchases)
	{
		// The pushed list and result are ignored. Re-querying sends every change through the
		// filtering in onQueryPurchasesResponse.
		queryPurchases();
	}

	@Override
	public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases)
	{
		try {
			if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
				// A failed query is retried after 1 second, at most 3 times, until the next OK
				// answer resets the count.
				if(++purchaseQueryRetries <= 3)
					mainHandler.postDelayed(new RetryTask(this, 2), 1000L);
				return;
			}
			purchaseQueryRetries = 0;
			// An empty or null list counts as not subscribed.
			if(purchases == null || purchases.size() == 0) {
				handlePurchase(null);
				return;
			}
			boolean anyActive = false;
			Iterator iterator = purchases.iterator();
			while(iterator.hasNext()) {
				Purchase purchase = (Purchase)iterator.next();
				if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
					continue;
				// Only purchases that pass ViewUtil.verifyPurchase on their JSON and signature are
				// counted.
				if(!ViewUtil.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature()))
					continue;
				if(!purchase.isAcknowledged()) {
					// An unacknowledged purchase is acknowledged with a FortuneDatabase of kind 4
					// as the listener, and handlePurchase isn't called for it here. It still
					// counts as active, so the null fallback is skipped.
					FortuneDatabase obj = new FortuneDatabase(this, 4, purchase, false);
					AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken())
							.build();
					billingClient.acknowledgePurchase(params, obj);
					anyActive = true;
				} else {
					handlePurchase(purchase);
					anyActive = true;
				}
			}
			// If no purchased, verified item was found, the state is cleared as unsubscribed.
			if(!anyActive)
				handlePurchase(null);
		}catch(Exception ex) {}
	}
}
