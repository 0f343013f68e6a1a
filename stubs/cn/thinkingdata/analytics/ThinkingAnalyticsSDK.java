// Small working replacement for the ThinkingData 3.x Android SDK's ThinkingAnalyticsSDK (not served
// by a registry). One instance per app id. It keeps a distinct id made once per install (in this
// app's preferences), the user properties given to user_set, and the auto-tracked events it was
// asked for (the install event once per install, the start event on enabling); events and user
// properties are logged (tag "ThinkingAnalytics") and sent nowhere. Preset properties describe this
// device and app.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalytics";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final Context context;
    private final String appId;
    private final String serverUrl;
    private final JSONObject userProperties = new JSONObject();

    public enum AutoTrackEventType {
        APP_START,
        APP_END,
        APP_INSTALL
    }

    private ThinkingAnalyticsSDK(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (context == null) {
            return null;
        }
        synchronized (instances) {
            ThinkingAnalyticsSDK sdk = instances.get(appId);
            if (sdk == null) {
                Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                sdk = new ThinkingAnalyticsSDK(app, appId, serverUrl);
                instances.put(appId, sdk);
                Log.i(TAG, "instance for app id " + appId + ", server " + serverUrl);
            }
            return sdk;
        }
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        return sharedInstance(context, appId, "");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("standin_thinkingdata_" + appId, Context.MODE_PRIVATE);
    }

    public String getDistinctId() {
        SharedPreferences prefs = prefs();
        synchronized (ThinkingAnalyticsSDK.class) {
            String id = prefs.getString("distinct_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("distinct_id", id).commit();
            }
            return id;
        }
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        if (eventTypeList == null) {
            return;
        }
        if (eventTypeList.contains(AutoTrackEventType.APP_INSTALL) && !prefs().getBoolean("installed", false)) {
            prefs().edit().putBoolean("installed", true).commit();
            Log.i(TAG, "track ta_app_install");
        }
        if (eventTypeList.contains(AutoTrackEventType.APP_START)) {
            Log.i(TAG, "track ta_app_start");
        }
    }

    public void user_set(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (userProperties) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    userProperties.put(key, properties.get(key));
                } catch (JSONException e) {
                    Log.w(TAG, "user_set: " + e);
                }
            }
            Log.i(TAG, "user_set " + userProperties);
        }
    }

    public TDPresetProperties getPresetProperties() {
        return new TDPresetProperties(context, getDistinctId());
    }
}
