/*
 * Result of a rewarded ad request: success gives the last paid value and the ad, fail gives a
 * message.
 */
package com.zenviria.mobilesdk.hhads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * 广告回调
 */
public interface HhAdListener {
    void success(AdValue value, RewardedAd rewardedAd);
    void fail(String message);
}
