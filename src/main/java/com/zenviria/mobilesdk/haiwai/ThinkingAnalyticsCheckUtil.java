/*
 * Detects by reflection whether the ThinkingAnalyticsSDK class is on the classpath, through a
 * lazily created singleton that caches the found Class.
 */
package com.zenviria.mobilesdk.haiwai;

import com.zenviria.mobilesdk.log.Log;

public class ThinkingAnalyticsCheckUtil {
    private static ThinkingAnalyticsCheckUtil instance;
    private Class taClass;

    public static ThinkingAnalyticsCheckUtil getInstance() {
        if (instance == null) {
            instance = new ThinkingAnalyticsCheckUtil();
        }
        return instance;
    }

    /**
     * A failed lookup leaves taClass null, so each later call repeats Class.forName instead of
     * caching the miss.
     */
    public boolean hasHighVersionSdk() {
        try {
            if (taClass == null) {
                taClass = Class.forName("cn.thinkingdata.analytics.ThinkingAnalyticsSDK");
            }
            return taClass != null;
        } catch (Exception e) {
            Log.dDebug("taClass not found");
        }
        return false;
    }
}
