// Small working replacement for the ThinkingData SDK's TDPresetProperties: properties describing
// this device and app, as "#"-named event properties.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TDPresetProperties {
    private final Context context;
    private final String deviceId;

    TDPresetProperties(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }

    public JSONObject toEventPresetProperties() {
        JSONObject json = new JSONObject();
        try {
            json.put("#os", "Android");
            json.put("#os_version", Build.VERSION.RELEASE);
            json.put("#manufacturer", Build.MANUFACTURER);
            json.put("#device_model", Build.MODEL);
            json.put("#device_id", deviceId);
            json.put("#bundle_id", context.getPackageName());
            try {
                json.put("#app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                // unknown package: no app version
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            json.put("#screen_width", metrics.widthPixels);
            json.put("#screen_height", metrics.heightPixels);
            json.put("#system_language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            // keys and values are plain: cannot happen
        }
        return json;
    }
}
