/*
 * Decides whether rewarded ads can be used: the "openAds" config value must be "1" and the
 * MobileAds class must load by reflection. The found Class is cached in a lazily created
 * singleton.
 */
package com.zenviria.mobilesdk.hhads;

import android.app.Activity;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.statistics.util.Util;

public class HhAdmobCheckUtil {
    private static HhAdmobCheckUtil instance;
    private Class adMobClass;

    private Class appLoginAdsClass;
    private Class vungleAdsClass;

    public static HhAdmobCheckUtil getInstance() {
        if (instance == null) {
            instance = new HhAdmobCheckUtil();
        }
        return instance;
    }

    /**
     * Only a successful lookup is cached; a miss is logged, and each later call tries again.
     */
    public boolean hasAdmobClass() {
        try {
            if (adMobClass == null) {
                adMobClass = Class.forName("com.google.android.gms.ads.MobileAds");
            }
            return adMobClass != null;
        } catch (Exception e) {
            Log.dDebug("HhAdmobCheckUtil not found " + e.getMessage());
        }
        return false;
    }

    /**
     * The config check runs first, so the reflection lookup is skipped when ads are off.
     */
    public boolean checkCanUse(Activity activity){
        return "1".equals(Util.getString(activity, "openAds")) && hasAdmobClass();
    }
}
