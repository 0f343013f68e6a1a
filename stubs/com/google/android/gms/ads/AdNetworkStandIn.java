// Stand-in for the ad network behind the Google Mobile Ads SDK (not part of the real SDK; the
// network is not rebuilt here). It decides what the stand-in RewardedAd answers:
// - standin.admob.fill: "true" or "1" lets rewarded ads load; otherwise every load fails with
//   LoadAdError code 3 (no fill);
// - standin.admob.valueMicros (default 5000) and standin.admob.currency (default USD): what each
//   impression earns, reported as an ESTIMATED AdValue;
// - standin.admob.rewardAmount (default 1) and standin.admob.rewardType (default "reward").
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdNetworkStandIn {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdNetworkStandIn() {
    }

    public static boolean fill() {
        String fill = System.getProperty("standin.admob.fill", "");
        return "true".equalsIgnoreCase(fill) || "1".equals(fill);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
    }

    public static AdError alreadyShown() {
        return new AdError(1, "The ad has already been shown.", DOMAIN);
    }

    public static AdValue impressionValue() {
        long micros;
        try {
            micros = Long.parseLong(System.getProperty("standin.admob.valueMicros", "5000"));
        } catch (NumberFormatException e) {
            micros = 5000L;
        }
        return new AdValue(AdValue.PrecisionType.ESTIMATED, System.getProperty("standin.admob.currency", "USD"), micros);
    }

    public static int rewardAmount() {
        try {
            return Integer.parseInt(System.getProperty("standin.admob.rewardAmount", "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public static String rewardType() {
        return System.getProperty("standin.admob.rewardType", "reward");
    }

    public static ResponseInfo responseInfo(String adUnitId) {
        AdapterResponseInfo adapter = new AdapterResponseInfo("AdMob Network (stand-in)", "standin",
                "AdMob (default)", adUnitId);
        return new ResponseInfo(adapter, new Bundle());
    }
}
