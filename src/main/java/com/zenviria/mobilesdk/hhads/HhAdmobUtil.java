/*
 * Loads and shows an AdMob rewarded ad on demand and reports its revenue. showRewardAd drops calls
 * that come within 3 seconds of the previous one, opens a progress dialog and starts loadRewardAd.
 * When the ad loads, it is stored, given a paid-event listener and shown at once by
 * showRewardAdSDK, whose reward callback passes lastAdValue to the listener. The singleton's
 * fields (rewardedAd, isLoading, loadErrorMsg, lastAdValue) and the static openAds and
 * lastClickTime are shared by every request. adInit initializes the Mobile Ads SDK only when the
 * "openAds" config is "1".
 */
package com.zenviria.mobilesdk.hhads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.google.gson.JsonObject;
import com.zenviria.mobilesdk.haiwai.FirebaseUtil;
import com.zenviria.mobilesdk.net.model.HhFireBaseData;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.ImageUtils;

import java.util.HashMap;

/**
 * Admob广告工具
 */
public class HhAdmobUtil {
    private static HhAdmobUtil mInstance;
    private static String TAG = "happyhour";
    /**
     * Holds the last load failure message; nothing clears it on a later successful load.
     */
    private String loadErrorMsg = "";
    /**
     * Written by adInit from the "openAds" config value.
     */
    public static boolean openAds = false;
    /**
     * True from the start of a load until either load callback runs.
     */
    boolean isLoading = false;
    /**
     * The ad loaded for the current request; it is cleared on load failure, show failure and
     * dismissal.
     */
    RewardedAd rewardedAd;
    /**
     * Holds the value from the most recent paid event; it stays null until the first one and
     * carries over from earlier ads.
     */
    private AdValue lastAdValue;


    public static HhAdmobUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HhAdmobUtil();
        }
        return mInstance;
    }

    public void adInit(Activity activity) {
        openAds = "1".equals(Util.getString(activity, "openAds"));
        if(!openAds)return;
        // The completion callback is empty, so nothing waits for initialization to finish.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

    }

    /**
     * Each call requests a new ad; no ad is preloaded or reused between requests.
     */
    private void loadRewardAd(Activity activity, String adUnitId, HhAdListener listener) {
        isLoading = true;
        RewardedAd.load(activity, adUnitId,
                new AdManagerAdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Closes the progress dialog that showRewardAd opened.
                        HhControlCenter.getInstance().cancelDialog();
                        Log.d(TAG, "onAdFailedToLoad: " + " code:" + loadAdError.getCode() + " msg:" + loadAdError.getMessage());
                        loadErrorMsg = loadAdError.getMessage();
                        rewardedAd = null;
                        isLoading = false;
                        // For example, code 3 with message X becomes "adfail code: 3 msg:X" for
                        // both the listener and the tracking event.
                        String message = "adfail code: " + loadAdError.getCode() + " msg:" + loadAdError.getMessage();
                        if (listener != null) {
                            listener.fail(message);
                        }
                        ToastUtils.toastShow(activity, loadAdError.getMessage());
                        HhControlCenter.getInstance().sdkTrackContent(activity, "sdk_ad_load_fail", message);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // The field is set before showRewardAdSDK runs, because that method reads
                        // the field rather than the parameter.
                        rewardedAd = ad;
                        isLoading = false;
                        HhControlCenter.getInstance().sdkTrack(activity, "sdk_ad_load_success");
                        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                try {
                                    lastAdValue = adValue;
                                    // Converts micros to currency units; for example, 25000 micros
                                    // gives 0.025.
                                    double valueMicros = (double) adValue.getValueMicros() / 1000000d;
                                    String currencyCode = adValue.getCurrencyCode();
                                    int precisionType = adValue.getPrecisionType();
                                    // This local shadows the method parameter and takes the unit
                                    // id from the loaded ad.
                                    String adUnitId = ad.getAdUnitId();
                                    AdapterResponseInfo adapterResponseInfo =
                                            ad.getResponseInfo().getLoadedAdapterResponseInfo();
                                    String adSourceName = adapterResponseInfo.getAdSourceName();
                                    String adSourceId = adapterResponseInfo.getAdSourceId();
                                    String adSourceInstanceName = adapterResponseInfo.getAdSourceInstanceName();
                                    String adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
                                    Bundle bundle = ad.getResponseInfo().getResponseExtras();
                                    String mediation_group_name = bundle.getString("mediation_group_name");
                                    String mediation_ab_test_name = bundle.getString("mediation_ab_test_name");
                                    String mediation_ab_test_variant = bundle.getString("mediation_ab_test_variant");

                                    JsonObject customeData = new JsonObject();
                                    // The "" + concatenation turns a null field into the text
                                    // "null".
                                    customeData.addProperty("price", "" + valueMicros);
                                    customeData.addProperty("currencyCode", "" + currencyCode);
                                    customeData.addProperty("precision", "" + precisionType);
                                    customeData.addProperty("adUnitId", "" + adUnitId);
                                    customeData.addProperty("adSourceName", "" + adSourceName);
                                    customeData.addProperty("adSourceId", "" + adSourceId);
                                    customeData.addProperty("adSourceInstanceName", "" + adSourceInstanceName);
                                    customeData.addProperty("adSourceInstanceId", "" + adSourceInstanceId);
                                    customeData.addProperty("mediationGroupName", "" + mediation_group_name);
                                    customeData.addProperty("mediationABTestName", "" + mediation_ab_test_name);
                                    customeData.addProperty("mediationABTestVariant", "" + mediation_ab_test_variant);
                                    // This static JSON text is overwritten on every paid event, so
                                    // it always describes the latest impression.
                                    TwBaseInfo.customData = customeData.toString();
                                    // Firebase
                                    HhFireBaseData fireBaseData = new HhFireBaseData();
                                    HashMap<String, Object> paramsMap = new HashMap();
                                    paramsMap.put("value", valueMicros);
                                    paramsMap.put("currency", currencyCode);
                                    paramsMap.put("adUnitId", adUnitId);
                                    paramsMap.put("adSourceName", adSourceName);
                                    paramsMap.put("adSourceInstanceName", adSourceInstanceName);
                                    paramsMap.put("adSourceId", adSourceId);
                                    paramsMap.put("adSourceInstanceId", adSourceInstanceId);

                                    String type = "";
                                    // Maps the AdValue precision constants to names; any value
                                    // outside 0 to 3 becomes "Invalid".
                                    switch (precisionType) {
                                        case 1:
                                            type = "ESTIMATED";
                                            break;
                                        case 2:
                                            type = "PUBLISHER_PROVIDED";
                                            break;
                                        case 3:
                                            type = "PRECISE";
                                            break;
                                        case 0:
                                            type = "UNKNOWN";
                                            break;
                                        default:
                                            type = "Invalid";
                                    }
                                    paramsMap.put("precisionType", type);
                                    fireBaseData.setMap(paramsMap);
                                    fireBaseData.setType("Ad_Impression_Revenue");
                                    FirebaseUtil.getInstance().setLogEvent(fireBaseData);


                                    // Revenue is summed in preferences across impressions and app
                                    // runs until the total reaches 0.01; the total is then logged
                                    // and reset to "0". For example, a cache of 0.004 plus 0.003
                                    // stores 0.007, and a later 0.005 makes 0.012, which is
                                    // logged.
                                    String keyStr = "admob_troascache";
                                    String value = ImageUtils.getStringKeyForValue(activity, keyStr);
                                    double v = valueMicros;
                                    double previousCahce = 0;
                                    if (!TextUtils.isEmpty(value)) {
                                        // Stored text that is not a number throws
                                        // NumberFormatException, which goes to the catch below.
                                        previousCahce = Double.valueOf(value);
                                    }
                                    v = previousCahce + valueMicros;
                                    Log.d(TAG, "currentCache: " + v + " valueMicros: " + valueMicros + " previousCahce: " + previousCahce);
                                    if (v >= 0.01) {
                                        Bundle params = new Bundle();
                                        params.putDouble("value", v);
                                        // The currency and source fields describe only this
                                        // impression, even when the total includes earlier ones.
                                        params.putString("currency", currencyCode);
                                        params.putString("adUnitId", adUnitId);
                                        params.putString("precisionType", type);
                                        params.putString("adSourceName", adSourceName);
                                        params.putString("adSourceId", adSourceId);
                                        params.putString("adSourceInstanceId", adSourceInstanceId);
                                        params.putString("adSourceInstanceName", adSourceInstanceName);


                                        FirebaseUtil.getInstance().setLogEvent("Total_Ads_Revenue_001", params);
                                        ImageUtils.setSharePreferences(activity, keyStr, "0");
                                    } else {
                                        // Stored as a decimal string so that Double.valueOf can
                                        // read it back.
                                        ImageUtils.setSharePreferences(activity, keyStr, v + "");
                                    }
                                } catch (Exception e) {
                                    // A failure here reports fail even though the ad still goes on
                                    // to show, so the same request can later also get success.
                                    if (listener != null) {
                                        listener.fail(e.getMessage());
                                    }
                                }
                            }
                        });
                        // The ad is shown as soon as it loads.
                        showRewardAdSDK(activity, adUnitId, listener);
                    }
                }
        );
    }


    private void showRewardAdSDK(Activity activity, String adUnitId, HhAdListener listener) {
        // Records the click event on every call, including when no ad is available.
        HhControlCenter.getInstance().sdkTrack(activity, "game_ad_btn_click");

        // With no ad, the message uses the stored load error when there is one, or otherwise the
        // not-ready text.
        if (rewardedAd == null) {
            ToastUtils.toastShow(activity, "No ads watching now");
            Log.d(TAG, TextUtils.isEmpty(loadErrorMsg) ? "The rewarded ad wasn't ready yet." : "ad:" + loadErrorMsg);
            if (listener != null) {
                listener.fail(!TextUtils.isEmpty(loadErrorMsg) ? ("ad:" + loadErrorMsg) : "The rewarded ad wasn't ready yet.");
            }
            return;
        }
        // The callbacks are attached before show so the show and dismiss events are not missed.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "onAdShowedFullScreenContent");
                // Closes the progress dialog once the ad is on screen.
                HhControlCenter.getInstance().cancelDialog();
                HhControlCenter.getInstance().sdkTrack(activity, "sdk_ad_show_success");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                HhControlCenter.getInstance().cancelDialog();
                if (activity != null) {
                    ToastUtils.toastShow(activity, "No ads watching now");
                    HhControlCenter.getInstance().sdkTrack(activity, "sdk_ad_show_fail");
                }
                if (listener != null) {
                    listener.fail(adError != null ? adError.getMessage() : "onAdFailedToShowFullScreenContent");
                }
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                rewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "onAdDismissedFullScreenContent");
                // A rewarded ad shows only once, so the reference is dropped after dismissal.
                rewardedAd = null;
            }
        });
        if (rewardedAd != null) {
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                public void onUserEarnedReward(RewardItem rewardItem) {
                    HhControlCenter.getInstance().sdkTrack(activity, "sdk_ad_watch_complete");
                    com.zenviria.mobilesdk.log.Log.d("onUserEarnedReward:" + lastAdValue);
                    if (listener != null) {
                        // lastAdValue may be null if no paid event has arrived yet, or may come
                        // from an earlier ad.
                        listener.success(lastAdValue, rewardedAd);
                    }
                }
            });
        }
    }

    public void showRewardAd(Activity activity, String adUnitId, HhAdListener listener) {
        // isFastClick stores the time even when it blocks, so taps at 0, 2000 and 4000 ms pass
        // only the first, because each gap is measured from the last tap.
        if(isFastClick(3000L))return;
        // The dialog is posted to the UI thread, and the load starts at once without waiting for
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().showDialog(activity);
            }
        });
        loadRewardAd(activity, adUnitId, listener);
    }

    /**
     * Shared by all callers of isFastClick; starting at 0 lets the first call pass.
     */
    private static long lastClickTime;
    /**
     * Not synchronized, so calls made at the same time on different threads can both pass.
     */
    public static boolean isFastClick(long intervalMillis) {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < intervalMillis;
        lastClickTime = time;
        return isFast;
    }
}
