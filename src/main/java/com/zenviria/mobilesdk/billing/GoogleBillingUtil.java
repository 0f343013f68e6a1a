/*
 * Keeps one BillingClient in static state shared by all activities, plus a map of listeners keyed
 * by tag(activity). Every operation first calls ensureClient, which builds the client from an
 * activity if none exists. The work then goes through request: it runs at once when the client is
 * connected, and otherwise waits for the result of a single startConnection, which runs or fails
 * every waiting request. Results reach listeners through target, which prefers the asking
 * activity's listener and otherwise falls back to the last one registered, telling the listener
 * which case applies through isSelf. Purchase updates are attributed to purchaseTag, the activity
 * of the latest purchaseInApp. onDestroy ends the connection once no listener remains, so a later
 * call builds a new client.
 */
package com.zenviria.mobilesdk.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zenviria.mobilesdk.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's one Google Play billing client. It connects on demand (requests made before the
 * connection is up wait for it), queries products, launches purchase flows with the SDK's order id
 * as the obfuscated account and profile id, hands purchases to the listener of the activity that
 * asked (or, when that one is gone, to the last one registered), acknowledges the purchases a
 * listener takes, and consumes purchases when asked. A purchase flow ending in any way lets
 * GooglePlay start the next one (GooglePlay.isFinish).
 */
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";

    /**
     * Tells the listener's onFail which step failed; SETUP also covers queued requests that failed
     * because the connection could not be set up.
     */
    public enum GoogleBillingListenerTag {
        QUERY, PURCHASE, SETUP, CONSUME, AcKnowledgePurchase
    }

    private static GoogleBillingUtil mGoogleBillingUtil;
    /**
     * Null before the first successful ensureClient and again after the last listener is removed
     * in onDestroy.
     */
    private static BillingClient mBillingClient;
    /**
     * Empty by default, so queryInventory skips both lists when setSkus was never called.
     */
    private static String[] inAppSKUS = new String[0];
    private static String[] subsSKUS = new String[0];

    /** Listeners by the activity that registered them, in order of registration. */
    private final Map<String, OnGoogleBillingListener> listenerMap = new LinkedHashMap<>();
    /** Requests waiting for the connection. */
    private final List<Request> pendingRequests = new ArrayList<>();
    /**
     * Guarded by the pendingRequests lock; while a startConnection is in flight, further requests
     * only join the queue.
     */
    private boolean isConnecting = false;
    /** The activity whose purchase flow is open. */
    private String purchaseTag;

    /**
     * run is called once the client is connected; fail receives the result that prevented it.
     */
    private interface Request {
        void run();

        void fail(BillingResult result);
    }

    private GoogleBillingUtil() {
    }

    /**
     * The single instance is created lazily under the class lock.
     */
    public static GoogleBillingUtil getInstance() {
        if (mGoogleBillingUtil == null) {
            synchronized (GoogleBillingUtil.class) {
                if (mGoogleBillingUtil == null) {
                    mGoogleBillingUtil = new GoogleBillingUtil();
                }
            }
        }
        return mGoogleBillingUtil;
    }

    /**
     * The SKUs whose details are queried when the client connects. A null array leaves that list
     * as it was.
     */
    public static void setSkus(String[] inAppSKUS, String[] subsSKUS) {
        if (inAppSKUS != null) {
            // The arrays are copied, so later changes to the caller's array do not change which
            // SKUs are queried.
            GoogleBillingUtil.inAppSKUS = Arrays.copyOf(inAppSKUS, inAppSKUS.length);
        }
        if (subsSKUS != null) {
            GoogleBillingUtil.subsSKUS = Arrays.copyOf(subsSKUS, subsSKUS.length);
        }
    }

    private static String tag(Activity activity) {
        // The key is the class name plus the identity hash, so two instances of the same activity
        // class normally get separate entries; a null activity maps to "".
        return activity == null ? "" : activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        synchronized (listenerMap) {
            // Removing before putting moves a re-registered listener to the end of the
            // LinkedHashMap order, making it the "last registered" fallback in target; a plain put
            // would keep its old position.
            listenerMap.remove(tag(activity));
            listenerMap.put(tag(activity), listener);
        }
        return this;
    }

    /**
     * Builds the billing client if there is none and connects it; once connected, the details of
     * the registered SKUs are queried for the activity's listener.
     */
    public GoogleBillingUtil build(Activity activity) {
        // With no client and no activity, the call returns without telling any listener.
        if (!ensureClient(activity)) {
            return this;
        }
        // The tag is captured now, so the delayed answer still goes to this activity's listener.
        final String tag = tag(activity);
        request(new Request() {
            @Override
            public void run() {
                queryInventory(tag, BillingClient.SkuType.INAPP, inAppSKUS);
                queryInventory(tag, BillingClient.SkuType.SUBS, subsSKUS);
            }

            @Override
            public void fail(BillingResult result) {
                deliverFail(tag, GoogleBillingListenerTag.SETUP, null, result);
            }
        });
        return this;
    }

    /**
     * The client is built once, from the first activity passed; later activities reuse it until
     * onDestroy clears it.
     */
    private boolean ensureClient(Activity activity) {
        synchronized (GoogleBillingUtil.class) {
            if (mBillingClient == null) {
                if (activity == null) {
                    Log.e(TAG, "no billing client and no activity to build one");
                    return false;
                }
                mBillingClient = BillingClient.newBuilder(activity)
                        .setListener(purchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build();
            }
            return true;
        }
    }

    /**
     * Runs the request now if the client is connected, else after the connection is set up; a
     * failed setup fails every waiting request.
     */
    private void request(Request request) {
        // A local copy keeps this call working on one client even if onDestroy nulls the field
        // meanwhile.
        BillingClient client = mBillingClient;
        if (client == null) {
            // Without a client, the request fails at once with SERVICE_DISCONNECTED.
            request.fail(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .setDebugMessage("billing client not built").build());
            return;
        }
        if (client.isReady()) {
            request.run();
            return;
        }
        // Adding to the queue and checking the flag under one lock means only the first of several
        // concurrent requests starts a connection.
        synchronized (pendingRequests) {
            pendingRequests.add(request);
            if (isConnecting) {
                return;
            }
            isConnecting = true;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                List<Request> waiting;
                synchronized (pendingRequests) {
                    isConnecting = false;
                    // The queue is copied and cleared under the lock and then walked outside it,
                    // so a request that queues another while running does not change the list
                    // being iterated.
                    waiting = new ArrayList<>(pendingRequests);
                    pendingRequests.clear();
                }
                Log.d(TAG, "onBillingSetupFinished " + billingResult.getResponseCode());
                for (Request r : waiting) {
                    // Every waiting request sees the same setup result: all run on OK, all fail
                    // otherwise.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        r.run();
                    } else {
                        r.fail(billingResult);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                synchronized (pendingRequests) {
                    // Only the flag is cleared; requests still queued stay there until the next
                    // request starts a new connection, whose setup then runs them as well.
                    isConnecting = false;
                }
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    private void queryInventory(final String tag, final String skuType, String[] skus) {
        // A null or empty list sends nothing, and no listener is called.
        if (skus == null || skus.length == 0) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus)).setType(skuType).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // An OK response with a null list takes the failure path and is reported as a
                // QUERY failure.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    Target target = target(tag);
                    // When no listener is registered at all, the details are dropped.
                    if (target != null) {
                        target.listener.onQuerySuccess(skuType, list, target.isSelf);
                    }
                } else {
                    deliverFail(tag, GoogleBillingListenerTag.QUERY, null, billingResult);
                }
            }
        });
    }

    /**
     * Answers with the details Google Play gives for the products; an empty list when the query
     * fails.
     */
    public void queryProductDetailsAsync(Activity activity, final List<QueryProductDetailsParams.Product> productList, final GoogleProductsListener productsListener) {
        // These early answers are given synchronously, so the listener may run before this method
        // returns.
        if (productList == null || productList.isEmpty() || !ensureClient(activity)) {
            productsListener.onProductDetails(new ArrayList<ProductDetails>());
            return;
        }
        request(new Request() {
            @Override
            public void run() {
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                mBillingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            productsListener.onProductDetails(list);
                        } else {
                            Log.d(TAG, "queryProductDetailsAsync failed " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                            productsListener.onProductDetails(new ArrayList<ProductDetails>());
                        }
                    }
                });
            }

            @Override
            public void fail(BillingResult result) {
                productsListener.onProductDetails(new ArrayList<ProductDetails>());
            }
        });
    }

    /**
     * Buys one in-app product. The order id goes into the purchase as its obfuscated account and
     * profile id, so the purchase can be matched to the order.
     */
    public void purchaseInApp(final Activity activity, final String productId, final String orderId) {
        final String tag = tag(activity);
        // Set before any check, even when the purchase then fails; a later purchaseInApp
        // overwrites it, so purchase updates go to the newest caller.
        purchaseTag = tag;
        if (!ensureClient(activity)) {
            purchaseFailed(tag, BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .setDebugMessage("billing client not built").build());
            return;
        }
        request(new Request() {
            @Override
            public void run() {
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
                mBillingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            purchaseFailed(tag, billingResult);
                            return;
                        }
                        // If several entries carry the same product id, the last one found is
                        // used.
                        ProductDetails details = null;
                        if (list != null) {
                            for (ProductDetails d : list) {
                                if (productId.equals(d.getProductId())) {
                                    details = d;
                                }
                            }
                        }
                        if (details == null) {
                            purchaseFailed(tag, BillingResult.newBuilder()
                                    .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                                    .setDebugMessage("product not found: " + productId).build());
                            return;
                        }
                        List<BillingFlowParams.ProductDetailsParams> flowProducts = new ArrayList<>();
                        flowProducts.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
                        BillingFlowParams.Builder flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(flowProducts);
                        if (!TextUtils.isEmpty(orderId)) {
                            flow.setObfuscatedAccountId(orderId).setObfuscatedProfileId(orderId);
                        }
                        BillingResult launched = mBillingClient.launchBillingFlow(activity, flow.build());
                        // A launch failure is reported at once; on OK, the outcome arrives later
                        // in purchasesUpdatedListener.
                        if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            purchaseFailed(tag, launched);
                        }
                    }
                });
            }

            @Override
            public void fail(BillingResult result) {
                purchaseFailed(tag, result);
            }
        });
    }

    private void purchaseFailed(String tag, BillingResult result) {
        // isFinish is set before the failure is delivered, so a listener may start the next
        // purchase from inside onFail.
        GooglePlay.getInstance().isFinish = true;
        deliverFail(tag, GoogleBillingListenerTag.PURCHASE, null, result);
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            // Every update, whichever purchase it concerns, is attributed to the activity of the
            // latest purchaseInApp; the value is null if none was made, which target treats as
            // having no own listener.
            String tag = purchaseTag;
            // The purchase flow is over whatever its outcome.
            GooglePlay.getInstance().isFinish = true;
            // An OK response with a null list, a user cancel and every other code all go to the
            // listener as PURCHASE failures.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(tag, purchase);
                }
            } else {
                Log.d(TAG, "purchase ended " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                deliverFail(tag, GoogleBillingListenerTag.PURCHASE, null, billingResult);
            }
        }
    };

    private void handlePurchase(final String tag, final Purchase purchase) {
        Target target = target(tag);
        if (target == null) {
            Log.e(TAG, "no listener for purchase " + purchase.getOrderId());
            return;
        }
        // Only a purchase the listener took, that is PURCHASED and not yet acknowledged, gets
        // acknowledged; for example, a PENDING purchase is delivered but not acknowledged.
        boolean taken = target.listener.onPurchaseSuccess(purchase, target.isSelf);
        if (taken && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        // Only a failed acknowledgement is reported; success is silent.
                        deliverFail(tag, GoogleBillingListenerTag.AcKnowledgePurchase, purchase, billingResult);
                    }
                }
            });
        }
    }

    /**
     * Hands the owned, not yet consumed in-app purchases of these SKUs (all of them when the list
     * is empty) to the listener again, so that each is delivered and then consumed.
     */
    public void consumeAsyncInApp(Activity activity, final String[] skus) {
        // When no client can be built, the call returns without any callback.
        if (!ensureClient(activity)) {
            return;
        }
        final String tag = tag(activity);
        request(new Request() {
            @Override
            public void run() {
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
                mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            deliverFail(tag, GoogleBillingListenerTag.QUERY, null, billingResult);
                            return;
                        }
                        // A null or empty skus array leaves wanted empty, and then every owned
                        // purchase matches.
                        List<String> wanted = skus == null ? new ArrayList<String>() : Arrays.asList(skus);
                        for (Purchase purchase : list) {
                            // For example, with wanted ["a"], a purchase of ["a"] matches and a
                            // purchase of ["b"] is skipped.
                            boolean match = wanted.isEmpty();
                            for (String product : purchase.getProducts()) {
                                if (wanted.contains(product)) {
                                    match = true;
                                }
                            }
                            if (match) {
                                // A matching purchase goes through the same delivery and
                                // acknowledgement path as a new one.
                                handlePurchase(tag, purchase);
                            }
                        }
                    }
                });
            }

            @Override
            public void fail(BillingResult result) {
                deliverFail(tag, GoogleBillingListenerTag.SETUP, null, result);
            }
        });
    }

    /**
     * Consumes a purchase so that it can be bought again. Without a listener, a failure goes to
     * the registered listener (tag CONSUME).
     */
    public void consumeAsync(Activity activity, final String purchaseToken, final ConsumeResponseListener listener) {
        final String tag = tag(activity);
        // An empty token or a missing client is only logged; the given listener is not called.
        if (TextUtils.isEmpty(purchaseToken) || !ensureClient(activity)) {
            Log.e(TAG, "consumeAsync: no purchase token or billing client");
            return;
        }
        request(new Request() {
            @Override
            public void run() {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String token) {
                        // A given listener receives every result, success included; without one,
                        // only failures reach the registered listener.
                        if (listener != null) {
                            listener.onConsumeResponse(billingResult, token);
                        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            deliverFail(tag, GoogleBillingListenerTag.CONSUME, null, billingResult);
                        } else {
                            Log.d(TAG, "consumed " + token);
                        }
                    }
                });
            }

            @Override
            public void fail(BillingResult result) {
                if (listener != null) {
                    listener.onConsumeResponse(result, purchaseToken);
                } else {
                    deliverFail(tag, GoogleBillingListenerTag.CONSUME, null, result);
                }
            }
        });
    }

    /**
     * Drops the activity's listener; the connection is closed when no listener is left.
     */
    public void onDestroy(Activity activity) {
        boolean empty;
        synchronized (listenerMap) {
            // Removal is by tag, so it must be the same activity instance that registered the
            // listener.
            listenerMap.remove(tag(activity));
            empty = listenerMap.isEmpty();
        }
        if (empty) {
            synchronized (GoogleBillingUtil.class) {
                if (mBillingClient != null) {
                    // Ending and nulling the client means the next ensureClient builds a new one
                    // from whatever activity it is given.
                    mBillingClient.endConnection();
                    mBillingClient = null;
                }
            }
            synchronized (pendingRequests) {
                // Queued requests are dropped without their fail being called.
                pendingRequests.clear();
                isConnecting = false;
            }
        }
    }

    private static final class Target {
        final OnGoogleBillingListener listener;
        /**
         * True when the listener belongs to the asking activity, false for the fallback; it is
         * passed on so the listener can tell the two apart.
         */
        final boolean isSelf;

        Target(OnGoogleBillingListener listener, boolean isSelf) {
            this.listener = listener;
            this.isSelf = isSelf;
        }
    }

    /** The listener of the activity that asked, else the last one registered. */
    private Target target(String tag) {
        synchronized (listenerMap) {
            // A null tag never matches; the "" tag of a null activity matches only a listener
            // registered with a null activity.
            OnGoogleBillingListener own = tag == null ? null : listenerMap.get(tag);
            if (own != null) {
                return new Target(own, true);
            }
            OnGoogleBillingListener last = null;
            // A LinkedHashMap iterates in insertion order, so the last value is the most recently
            // registered or re-registered listener.
            for (OnGoogleBillingListener l : listenerMap.values()) {
                last = l;
            }
            return last == null ? null : new Target(last, false);
        }
    }

    private void deliverFail(String tag, GoogleBillingListenerTag failTag, Purchase purchase, BillingResult result) {
        Target target = target(tag);
        if (target != null) {
            target.listener.onFail(failTag, purchase, result.getResponseCode(), result.getDebugMessage(), target.isSelf);
        } else {
            // With no listener registered at all, the failure is only logged.
            Log.e(TAG, "no listener for failure " + failTag.name() + " " + result.getResponseCode());
        }
    }
}
