// Stand-in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer:af-android-sdk). The real 6.12.2 is
// served but not used: under Robolectric it fails to load (its core class needs Xiaomi's GetApps
// referrer library, com.miui.referrer, which no registry here serves), and once running it fetches
// its settings from AppsFlyer's servers. The attribution service is not rebuilt here:
// - the AppsFlyer id is "<install time ms>-<random>", made once per install and kept in this app's
//   preferences;
// - start() reports every install as organic (af_status "Organic", is_first_launch true on the
//   first start of an install) to the conversion listener, once a dev key is set;
// - logEvent succeeds once a dev key is set (the event is logged, tag "AppsFlyer"), else fails
//   with 41 "No dev key".
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private String customerUserId;

    AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("standin_appsflyer", Context.MODE_PRIVATE);
    }

    private boolean hasDevKey() {
        return devKey != null && !devKey.trim().isEmpty();
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionDataListener, Context context) {
        this.devKey = key;
        this.conversionListener = conversionDataListener;
        if (!hasDevKey()) {
            Log.w(TAG, "init: the dev key is missing");
        }
        return this;
    }

    public void start(Context context) {
        if (!hasDevKey()) {
            Log.w(TAG, "start: not starting, waiting for a dev key");
            return;
        }
        SharedPreferences prefs = prefs(context);
        final boolean firstLaunch = !prefs.getBoolean("launched", false);
        if (firstLaunch) {
            prefs.edit().putBoolean("launched", true).commit();
        }
        if (debugLog) {
            Log.d(TAG, "start: uid " + getAppsFlyerUID(context) + ", first launch " + firstLaunch);
        }
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) {
            main.post(() -> {
                Map<String, Object> data = new HashMap<>();
                data.put("af_status", "Organic");
                data.put("is_first_launch", firstLaunch);
                listener.onConversionDataSuccess(data);
            });
        }
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        synchronized (AppsFlyerLib.class) {
            String uid = prefs.getString("uid", null);
            if (uid == null) {
                uid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong() % 10000000000000000L);
                prefs.edit().putString("uid", uid).commit();
            }
            return uid;
        }
    }

    public void setCustomerUserId(String id) {
        this.customerUserId = id;
        if (debugLog) {
            Log.d(TAG, "setCustomerUserId = " + id);
        }
    }

    public void logEvent(Context context, final String eventName, Map<String, Object> eventValues,
                         final AppsFlyerRequestListener listener) {
        final boolean ok = hasDevKey();
        if (ok) {
            Log.i(TAG, "event " + eventName + " " + eventValues + " (customer user id " + customerUserId + ")");
        }
        if (listener != null) {
            main.post(() -> {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onError(41, "No dev key");
                }
            });
        }
    }
}
