// Stand-in for the Google Mobile Ads SDK's RewardItem: what watching a rewarded ad earns.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
