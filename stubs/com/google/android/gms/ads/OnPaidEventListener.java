// Stand-in for the Google Mobile Ads SDK's OnPaidEventListener: hears the value an impression earned.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
