package com.zenviria.mobilesdk.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zenviria.mobilesdk.log.Log;

import java.util.List;

/**
 * Receives what GoogleBillingUtil hears from Google Play billing. Subclasses override what they
 * need and call super; the base methods only log. isSelf is true when the listener belongs to the
 * activity that made the request.
 */
public class OnGoogleBillingListener {

    /**
     * Details of the registered SKUs, queried once the billing client is connected.
     */
    public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean isSelf) {
        Log.d("GoogleBillingUtil", "onQuerySuccess type=" + skuType + " size=" + (list == null ? 0 : list.size()));
    }

    /**
     * A request failed. purchase is null unless the failure concerns a known purchase (acknowledge).
     */
    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, Purchase purchase, int responseCode, String debugMessage, boolean isSelf) {
        Log.d("GoogleBillingUtil", "onFail tag=" + tag.name() + " code=" + responseCode + " msg=" + debugMessage);
    }

    /**
     * A purchase was made, or an owned purchase is handed over again by consumeAsyncInApp.
     *
     * @return true when the purchase was taken in hand; GoogleBillingUtil then acknowledges it.
     * Consuming it is left to the listener, once the purchase has been delivered.
     */
    public boolean onPurchaseSuccess(Purchase purchase, boolean isSelf) {
        Log.d("GoogleBillingUtil", "onPurchaseSuccess " + (purchase == null ? "null" : purchase.getOrderId()));
        return true;
    }
}
