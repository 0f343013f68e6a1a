// Stand-in for Google Play Billing's BillingClientStateListener: is told when the connection to the (stand-in) Play Store is set up or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
