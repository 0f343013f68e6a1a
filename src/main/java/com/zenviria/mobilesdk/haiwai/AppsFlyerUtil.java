/*
 * Wraps AppsFlyer event logging and the AppsFlyer user id behind the API's isOpenAppsFLyer switch.
 * When the switch is off, the id getters return an empty string and the setter and event method do
 * nothing. The id is fetched on demand into the shared static track_appsflyer and also registered
 * as the customer user id. onTrackEvent sends an event to AppsFlyer and then, unless the type is
 * one of three register types, passes it to HhControlCenter's server sync.
 */
package com.zenviria.mobilesdk.haiwai;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.HashMap;

/**
 * AppsFlyer 统计
 */
public class AppsFlyerUtil {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AppsFlyerUtil mInstance;

    public static AppsFlyerUtil getInstance() {
        if (null == mInstance) {
            mInstance = new AppsFlyerUtil();
        }
        return mInstance;
    }

    /**
     * Static cache of the AppsFlyer id; an empty string means it has not been fetched yet, so the
     * getters try again on their next call.
     */
    public static String track_appsflyer = "";

    //appsflyer 登录事件
    public void onTrackLoginEvent(Context context) {
        if (!API.getInstance().isOpenAppsFLyer) {
            return;
        }
    }

    //appsflyer 注册事件
    public void onTrackRegEvent(Context context) {
    }

    public String getTrack_appsflyerId() {
        if (!API.getInstance().isOpenAppsFLyer) {
            return "";
        }
        // Only fetches when nothing is cached; once an id is stored, both getters return it
        // without asking the library again.
        if (TextUtils.isEmpty(track_appsflyer) && null != AppsFlyerLib.getInstance()) {
            // Without a current activity there is no context for the lookup, so the still-empty
            // cached value is returned.
            if (UtilCom.getInfo() == null || UtilCom.getInfo().getActivity() == null) {
                return track_appsflyer;
            }
            setTrack_appsflyerUid(UtilCom.getInfo().getActivity());
        }
        return track_appsflyer;
    }

    /**
     * Same as the getter above, but the caller supplies the context used for the lookup.
     */
    public String getTrack_appsflyerId(Context context) {
        if (!API.getInstance().isOpenAppsFLyer) {
            return "";
        }
        if (TextUtils.isEmpty(track_appsflyer) && null != AppsFlyerLib.getInstance()) {
            if (null == context) {
                return track_appsflyer;
            }
            setTrack_appsflyerUid(context);
        }

        return track_appsflyer;
    }

    public void setTrack_appsflyerUid(Context context) {
        if (!API.getInstance().isOpenAppsFLyer) {
            return;
        }
        // Each call overwrites the cache with a fresh value from the library, then passes that
        // same value to setCustomerUserId.
        track_appsflyer = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        AppsFlyerLib.getInstance().setCustomerUserId(track_appsflyer);
    }

    public void onTrackEvent(Context context, final String AFType, HashMap map) {
        if (API.getInstance().isOpenAppsFLyer) {
            // Exceptions from logEvent are caught and logged, so the server sync below still runs.
            try {
                AppsFlyerLib.getInstance().logEvent(context, AFType, map, new AppsFlyerRequestListener() {

                    @Override
                    public void onSuccess() {
                        Log.d("happyhour", "appsf type is " + AFType + " Event sent successfully");
                    }

                    @Override
                    public void onError(int code, String error) {
                        Log.d("happyhour", "appsf type is " + AFType + " Event sent error: " + error);

                    }
                });
            } catch (Exception e) {
                Log.d("onTrackEvent: " + e.getMessage());
            }

            // Example: "af_register_gg_success" validates as true and is not synced, while any
            // other type is sent to the server with source "appsflyer" and the same map.
            if (!validateRegisterType(AFType)) {
                HhControlCenter.getInstance().syncDataToServer(AFType, "appsflyer", map);
            }

        }

    }

    /**
     * True only for exact matches of the three register-success strings; null or any other value
     * gives false.
     */
    public boolean validateRegisterType(String type) {
        boolean returnValue = false;

        if (type != null && ("af_register_fb_success".equals(type) || "af_register_gg_success".equals(type) || "af_register_tr_success".equals(type))) {
            returnValue = true;
        }
        return returnValue;
    }

}
