// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: hears a full-screen ad being
// shown, failing to show and being dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
