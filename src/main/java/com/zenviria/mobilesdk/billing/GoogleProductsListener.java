/*
 * Callback interface that receives a list of Google Play product details.
 */
package com.zenviria.mobilesdk.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface GoogleProductsListener {
    void onProductDetails(List<ProductDetails> list);
}
