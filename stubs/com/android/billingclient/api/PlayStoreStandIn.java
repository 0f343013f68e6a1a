// Stand-in for the Play Store side of Google Play Billing: the service that BillingClient talks to
// on a device. Not part of the real library; the Play Store is not rebuilt here.
//
// What it answers:
// - connection: set up at once;
// - product queries: a description for every id they are given, priced by the settings
//   standin.billing.priceMicros (default 990000) and standin.billing.currency (default USD);
// - a purchase flow: UNPAID, i.e. it ends as USER_CANCELED with no purchase. Nothing here sells:
//   only test code (in the same package, among the tests) may hand in a checkout that makes a
//   purchase; such a purchase stays owned until it is consumed;
// - owned purchases, consume and acknowledge: from the purchases made in this process.
// The signature of a purchase is the Base64 SHA-256 digest of its JSON (there is no Play signing
// key here). Every answer reaches its listener on the main thread, as with the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStoreStandIn {
    private static final String TAG = "PlayStoreStandIn";

    /** Makes the purchase of a flow; only test code hands one in. */
    interface Checkout {
        Purchase buy(Context context, String productId, String accountId, String profileId) throws JSONException;
    }

    /** None: every purchase flow ends unpaid. */
    static volatile Checkout checkout;

    /** Purchases sold and not yet consumed, by purchase token. */
    private static final Map<String, Owned> owned = new LinkedHashMap<>();

    private PlayStoreStandIn() {
    }

    private static final class Owned {
        final String productType;
        Purchase purchase;

        Owned(String productType, Purchase purchase) {
            this.productType = productType;
            this.purchase = purchase;
        }
    }

    static long priceMicros() {
        try {
            return Long.parseLong(System.getProperty("standin.billing.priceMicros", "990000"));
        } catch (NumberFormatException e) {
            return 990000L;
        }
    }

    static String currency() {
        return System.getProperty("standin.billing.currency", "USD");
    }

    static String formatPrice(long micros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        try {
            format.setCurrency(Currency.getInstance(currencyCode));
        } catch (IllegalArgumentException e) {
            return currencyCode + " " + (micros / 1000000d);
        }
        return format.format(micros / 1000000d);
    }

    static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /** The BillingClient that BillingClient.newBuilder(..).build() returns. */
    static final class Client extends BillingClient {
        private final Context context;
        private final PurchasesUpdatedListener purchasesUpdatedListener;
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile boolean connected;
        private volatile boolean closed;

        Client(Context context, PurchasesUpdatedListener listener) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.purchasesUpdatedListener = listener;
        }

        @Override
        public boolean isReady() {
            return connected;
        }

        @Override
        public void startConnection(final BillingClientStateListener listener) {
            if (connected) {
                main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
                return;
            }
            // Clearing closed lets this client connect again after endConnection, unlike the real
            // client, which refuses to reconnect once it has been closed. The OK answer arrives on
            // a later main-thread turn, with no service binding behind it.
            closed = false;
            main.post(() -> {
                connected = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            });
        }

        @Override
        public void endConnection() {
            connected = false;
            closed = true;
        }

        private BillingResult notReady() {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, closed
                    ? "Client is already closed and cannot be re-used." : "Service not connected.");
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!connected) {
                return notReady();
            }
            // Only the first entry of the product list is used. The activity argument goes unused
            // because no purchase screen is shown, whereas the real client opens Play's purchase
            // screen from that activity.
            ProductDetails product = params.productDetailsParamsList().get(0).productDetails();
            final String productId = product.getProductId();
            final String productType = product.getProductType();
            final String accountId = params.obfuscatedAccountId();
            final String profileId = params.obfuscatedProfileId();
            final Checkout store = checkout;
            Log.i(TAG, "purchase flow for " + productId + " (" + (store == null ? "unpaid" : "paid") + ")");
            main.post(() -> {
                if (store == null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            result(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow."), null);
                    return;
                }
                synchronized (owned) {
                    for (Owned o : owned.values()) {
                        if (o.purchase.getProducts().contains(productId)) {
                            purchasesUpdatedListener.onPurchasesUpdated(
                                    result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null);
                            return;
                        }
                    }
                }
                Purchase purchase;
                try {
                    purchase = store.buy(context, productId, accountId, profileId);
                } catch (JSONException e) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.ERROR, e.toString()), null);
                    return;
                }
                synchronized (owned) {
                    owned.put(purchase.getPurchaseToken(), new Owned(productType, purchase));
                }
                List<Purchase> list = new ArrayList<>();
                list.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
            });
            // OK is returned at once, before the posted outcome reaches the purchases listener.
            // With no checkout set, that outcome is USER_CANCELED.
            return result(BillingResponseCode.OK, "");
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
            if (!connected) {
                final BillingResult r = notReady();
                main.post(() -> listener.onProductDetailsResponse(r, new ArrayList<>()));
                return;
            }
            final List<ProductDetails> list = new ArrayList<>();
            for (QueryProductDetailsParams.Product p : params.getProductList()) {
                list.add(new ProductDetails(p.productId(), p.productType(), priceMicros(), currency()));
            }
            main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list));
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
            if (!connected) {
                final BillingResult r = notReady();
                main.post(() -> listener.onSkuDetailsResponse(r, null));
                return;
            }
            final List<SkuDetails> list = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    JSONObject json = new JSONObject();
                    json.put("productId", sku);
                    json.put("type", params.getSkuType());
                    json.put("price", formatPrice(priceMicros(), currency()));
                    json.put("price_amount_micros", priceMicros());
                    json.put("price_currency_code", currency());
                    list.add(new SkuDetails(json.toString()));
                }
            } catch (JSONException e) {
                final BillingResult r = result(BillingResponseCode.ERROR, e.toString());
                main.post(() -> listener.onSkuDetailsResponse(r, null));
                return;
            }
            main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
            if (!connected) {
                final BillingResult r = notReady();
                main.post(() -> listener.onQueryPurchasesResponse(r, new ArrayList<>()));
                return;
            }
            final List<Purchase> list = new ArrayList<>();
            synchronized (owned) {
                for (Owned o : owned.values()) {
                    if (o.productType.equals(params.productType())) {
                        list.add(o.purchase);
                    }
                }
            }
            main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
        }

        @Override
        public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
            final String token = params.getPurchaseToken();
            final BillingResult r;
            if (!connected) {
                r = notReady();
            } else {
                synchronized (owned) {
                    r = owned.remove(token) != null
                            ? result(BillingResponseCode.OK, "")
                            : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                }
            }
            main.post(() -> listener.onConsumeResponse(r, token));
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
            final String token = params.getPurchaseToken();
            BillingResult r;
            if (!connected) {
                r = notReady();
            } else {
                synchronized (owned) {
                    Owned o = owned.get(token);
                    if (o == null) {
                        r = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                    } else {
                        try {
                            JSONObject json = new JSONObject(o.purchase.getOriginalJson());
                            json.put("acknowledged", true);
                            String text = json.toString();
                            o.purchase = new Purchase(text, sign(text));
                            r = result(BillingResponseCode.OK, "");
                        } catch (JSONException e) {
                            r = result(BillingResponseCode.ERROR, e.toString());
                        }
                    }
                }
            }
            final BillingResult answer = r;
            main.post(() -> listener.onAcknowledgePurchaseResponse(answer));
        }
    }
}
