/*
 * Reports whether TikTok tracking can run: the tt_app_id config value must be non-empty and the
 * TikTok SDK class must load by name, so no direct reference to the SDK is needed.
 */
package com.zenviria.mobilesdk.titok;

import android.content.Context;
import android.text.TextUtils;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.statistics.util.Util;

/**
 * 检测是否配置 tt_app_id 并集成了 TikTok SDK
 */
public class TtokeCheckUtil {
    private static TtokeCheckUtil instance;

    public static TtokeCheckUtil getInstance() {
        if (instance == null) {
            instance = new TtokeCheckUtil();
        }
        return instance;
    }

    @SuppressWarnings("all")
    public boolean hasTtok(Context context) {
        // Missing config returns false before any class lookup and without logging.
        if (TextUtils.isEmpty(Util.getString(context, "tt_app_id"))) {
            return false;
        }
        try {
            Class tiktokClass = Class.forName("com.tiktok.TikTokBusinessSdk");
            if (tiktokClass != null) {
                return true;
            } else {
                Log.dDebug("Ttoke Class not found or no config tt_app_id");
                return false;
            }
        } catch (Exception ex) {
            // Class.forName throws when the class is missing, which ends here with false.
            Log.dDebug("Ttoke Class not found");
            return false;
        }
    }
}
