// Stand-in for the Google Mobile Ads SDK's RewardedAd. The ad network is not rebuilt here: a load
// succeeds when the setting standin.admob.fill allows it, else fails with a LoadAdError (see
// AdNetworkStandIn). Showing a loaded ad reports, in order: shown, the impression's paid event, the
// earned reward, dismissed; an ad shows once. Every callback comes on the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdNetworkStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class RewardedAd {
    private static final String TAG = "Ads";

    public static void load(Context context, final String adUnitId, AdManagerAdRequest request,
                            final RewardedAdLoadCallback loadCallback) {
        if (context == null || adUnitId == null || request == null || loadCallback == null) {
            throw new IllegalArgumentException("Context, ad unit id, request and callback cannot be null.");
        }
        final boolean fill = AdNetworkStandIn.fill();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                Log.i(TAG, "Rewarded ad loaded for " + adUnitId);
                loadCallback.onAdLoaded(new StandInRewardedAd(adUnitId));
            } else {
                Log.i(TAG, "Rewarded ad failed to load for " + adUnitId + ": no fill");
                loadCallback.onAdFailedToLoad(AdNetworkStandIn.noFill());
            }
        });
    }

    /**
     * The SDK's RewardedAd also declares getRewardItem, setServerSideVerificationOptions and
     * setImmersiveMode, among others.
     */
    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    private static final class StandInRewardedAd extends RewardedAd {
        private final String adUnitId;
        private final ResponseInfo responseInfo;
        private final Handler main = new Handler(Looper.getMainLooper());
        private OnPaidEventListener paidEventListener;
        private FullScreenContentCallback contentCallback;
        private boolean shown;

        StandInRewardedAd(String adUnitId) {
            this.adUnitId = adUnitId;
            this.responseInfo = AdNetworkStandIn.responseInfo(adUnitId);
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
            this.paidEventListener = listener;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.contentCallback = callback;
        }

        @Override
        public void show(Activity activity, final OnUserEarnedRewardListener listener) {
            if (shown) {
                main.post(() -> {
                    if (contentCallback != null) {
                        contentCallback.onAdFailedToShowFullScreenContent(AdNetworkStandIn.alreadyShown());
                    }
                });
                return;
            }
            shown = true;
            // The activity is ignored and nothing appears on screen, and all events post together,
            // whereas the SDK rewards and dismisses only after the user watches and closes the ad.
            main.post(() -> {
                if (contentCallback != null) {
                    contentCallback.onAdShowedFullScreenContent();
                }
                if (paidEventListener != null) {
                    // The paid value comes from settings, not from the ad network.
                    paidEventListener.onPaidEvent(AdNetworkStandIn.impressionValue());
                }
                if (listener != null) {
                    final int amount = AdNetworkStandIn.rewardAmount();
                    final String type = AdNetworkStandIn.rewardType();
                    listener.onUserEarnedReward(new RewardItem() {
                        @Override
                        public int getAmount() {
                            return amount;
                        }

                        @Override
                        public String getType() {
                            return type;
                        }
                    });
                }
                if (contentCallback != null) {
                    contentCallback.onAdDismissedFullScreenContent();
                }
            });
        }
    }
}
