/*
 * Wraps ThinkingData analytics. init creates one shared SDK instance for the app id and log URL,
 * then enables install, start and end auto-tracking. The other methods depend on that instance
 * existing. Custom events and user properties are not tracked through the SDK itself: their maps
 * are filtered into JSON and submitted through TwHttpRequestCenter. Each submission carries the
 * SDK's distinct id and the stored roleId. setProperty differs, writing username and uid straight
 * to the SDK via user_set.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.TwSPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsUtil {

    private static ThinkingAnalyticsUtil instance;

    public static ThinkingAnalyticsUtil getInstance() {
        if (instance == null) {
            instance = new ThinkingAnalyticsUtil();
        }
        return instance;
    }

    /**
     * Static and null until init runs. While it is null, autoTrack, setProperty and trackEvent do
     * nothing, and setTAProperty does nothing past its argument checks.
     */
    private static ThinkingAnalyticsSDK thinkingAnalyticsSDK = null;
    public static String user_add = "user_add";
    public static String user_set = "user_set";
    public static String user_setOnce = "user_setOnce";

    public ThinkingAnalyticsSDK init(Context context) {
        String ta_appid = Util.getString(context, "TA_APP_ID");

        // Created only once. Later init calls reuse it even with another context, but still re-run
        // autoTrack each time.
        if (thinkingAnalyticsSDK == null) {
            thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(context, ta_appid, BaseService.SDK_TA_LOG_URL);
        }
        autoTrack(context);
        return thinkingAnalyticsSDK;
    }

    public ThinkingAnalyticsSDK getThinkingAnalyticsSDK() {
        return thinkingAnalyticsSDK;
    }

    public void autoTrack(Context context) {
        if (thinkingAnalyticsSDK != null) {
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventList = new ArrayList<>();
            eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);//Log the first start event
            eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);//app start event
            eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);//app end event
            // Looks the instance up by app id alone, without the log URL given when it was created
            // in init.
            ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(context, Util.getString(context, "TA_APP_ID"));
            ta.enableAutoTrack(eventList);//Auto report events

        }
    }

    public void setProperty() {
        if (thinkingAnalyticsSDK != null) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("username", TwUserInfo.getInstance().getUserName());
                properties.put("uid", TwUserInfo.getInstance().getUid());
                thinkingAnalyticsSDK.user_set(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * params and extra are raw maps. Only entries with a String key and a non-null value are
     * copied, e.g. {"lv":5, 7:"x", "vip":null} contributes only lv. Nothing is sent when eventName
     * is empty or the SDK is uninitialized, and any exception ends the call without submitting.
     */
    public void trackEvent(Activity activity, String eventName, HashMap params, HashMap extra) {
        if (params == null) {
            params = new HashMap();
        }
        try {
            if (thinkingAnalyticsSDK != null) {
                if (!TextUtils.isEmpty(eventName)) {
                    // Properties start from the SDK's preset event properties, so a params key
                    // with the same name overwrites the preset value.
                    JSONObject properties = thinkingAnalyticsSDK.getPresetProperties().toEventPresetProperties();
                    for (Object key : params.keySet()) {
                        if (key != null && key instanceof String) {
                            if (params.get(key) != null) {
                                properties.put(key.toString(), params.get(key));
                            }
                        }
                    }

                    // extra is kept apart from the event properties and submitted as its own JSON
                    // string. A null extra yields "{}".
                    JSONObject extraJson = new JSONObject();

                    if (extra != null) {
                        for (Object key : extra.keySet()) {
                            if (key != null && key instanceof String) {
                                if (extra.get(key) != null) {
                                    extraJson.put(key.toString(), extra.get(key));
                                }
                            }
                        }
                    }
                    Log.d("happyhour", "TA after event params: " + properties.toString());
                    // roleId is read from TwSPUtils with "" as default, so the event is still
                    // submitted before any role is stored.
                    TwHttpRequestCenter.getInstance().subimitTALog(activity, thinkingAnalyticsSDK.getDistinctId(), TwSPUtils.get(activity, "roleId", "").toString(), eventName, properties.toString(), extraJson.toString());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike trackEvent, a null params map is rejected with a toast instead of being replaced by
     * an empty one. Properties start empty rather than from the preset properties, and type is
     * trimmed before submission.
     */
    public void setTAProperty(Activity activity, String type, HashMap params, HashMap extra) {
        if (params == null) {
            ToastUtils.toastShow(activity, "map cannot be empty");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            ToastUtils.toastShow(activity, "type cannot be empty");
            return;
        }
        try {
            if (thinkingAnalyticsSDK != null) {
                JSONObject properties = new JSONObject();
                for (Object key : params.keySet()) {
                    if (key != null && key instanceof String) {
                        if (params.get(key) != null) {
                            properties.put(key.toString(), params.get(key));
                        }
                    }
                }

                JSONObject extraJson = new JSONObject();

                if (extra != null) {
                    for (Object key : extra.keySet()) {
                        if (key != null && key instanceof String) {
                            if (extra.get(key) != null) {
                                extraJson.put(key.toString(), extra.get(key));
                            }
                        }
                    }
                }

                TwHttpRequestCenter.getInstance().setTAProperty(activity, thinkingAnalyticsSDK.getDistinctId(), TwSPUtils.get(activity, "roleId", "").toString(), type.trim(), properties.toString(), extraJson.toString());
            }
        } catch (Exception e) {
        }
    }
}
