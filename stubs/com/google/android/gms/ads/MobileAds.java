// Stand-in for the Google Mobile Ads SDK's MobileAds (play-services-ads). The ad network is not
// rebuilt here: initialization completes at once, with no mediation adapters. Whether an ad loads is
// decided by the stand-in RewardedAd (setting standin.admob.fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
