/*
 * Bridges this SDK to the TikTok Business SDK through a lazily created shared instance. init reads
 * tt_app_id and tt_debug_mode from app config, initializes the SDK with the package name and that
 * id, then starts tracking. eventReport sends each event to TikTok and, unless
 * validateRegisterType matches its name, also passes the original map to HhControlCenter for
 * server sync.
 */
package com.zenviria.mobilesdk.titok;

import android.app.Application;
import android.text.TextUtils;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.UtilCom;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTBaseEvent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class TtokControl {
    private static TtokControl instance;


    public static TtokControl getInstance() {
        if (instance == null) {
            instance = new TtokControl();
        }
        return instance;
    }

    /**
     * ttoke 初始化
     * @param application
     */
    public void init(Application application) {
        String tt_app_id = Util.getString(application, "tt_app_id");
        String ttok_debug = Util.getString(application, "tt_debug_mode");
        Log.d("tiktok init tt_app_id=" + tt_app_id + " tt_debug_mode=" + ttok_debug);

        // Only the exact string "1" selects the debug branch, which also turns on SDK debug mode
        // and DEBUG logging; null, empty or any other value gives the release configuration.
        if ("1".equals( ttok_debug)) {
            Log.d("start tiktok debug mode");
            TikTokBusinessSdk.initializeSdk(new TikTokBusinessSdk.TTConfig(application.getApplicationContext())
                    .openDebugMode()
                    .setLogLevel(TikTokBusinessSdk.LogLevel.DEBUG)
                    .setAppId(UtilCom.getPackageName(application))//this is your package name, like "com.tiktok.sdkapp"
                    .setTTAppId(Util.getString(application, "tt_app_id")));
        } else {
            Log.d("start tiktok release mode");
            TikTokBusinessSdk.initializeSdk(new TikTokBusinessSdk.TTConfig(application.getApplicationContext())
                    .setAppId(UtilCom.getPackageName(application))//this is your package name, like "com.tiktok.sdkapp"
                    .setTTAppId(Util.getString(application, "tt_app_id")));
        }
        TikTokBusinessSdk.startTrack();

    }

    /**
     * ttok 上报
     * @param eventName
     * @param eventProperties
     */
    public void eventReport(String eventName, HashMap eventProperties) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (eventProperties != null) {
                Iterator iterator = eventProperties.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    // Entries with non-String keys or null values are skipped, so {"level"=5,
                    // 3="x", "coin"=null} becomes {"level":5}.
                    if (key != null && key instanceof String && eventProperties.get(key) != null) {
                        jsonObject.put((String) key, eventProperties.get(key));
                    }
                }
            }
            TTBaseEvent event = TTBaseEvent.newBuilder(eventName).build();
            // An empty JSONObject prints as "{}", so this check passes even with no properties and
            // the event always carries the built object.
            if (!TextUtils.isEmpty(jsonObject.toString())) {
                event.properties = jsonObject;
            }
            //start add user id
            if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
                event.properties.put("uid", TwUserInfo.getInstance().getUid());
            }
            //end add user id
            Log.d("tiktok eventReport is " + eventName);
            TikTokBusinessSdk.trackTTEvent(event);
            //注册成功类事件不同步到服务端
            if (!validateRegisterType(eventName)) {
                HhControlCenter.getInstance().syncDataToServer(eventName, "tiktok", eventProperties);
            }

        } catch (Exception ex) {
            Log.d("ttok eventreport exception: " + ex.getMessage());
        }
    }

    /**
     * 判断是否为注册成功类事件
     * @param eventName
     * @return
     */
    public boolean validateRegisterType(String eventName) {
        // Exact, case-sensitive match on three names; null or any other name returns false.
        if ("af_register_fb_success".equals(eventName)
                || "af_register_gg_success".equals(eventName)
                || "af_register_tr_success".equals(eventName)) {
            return true;
        } else {
            return false;
        }
    }
}
