// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-android-sdk). Facebook
// is not rebuilt here; initializing keeps the application context and the app id (set with
// setApplicationId, else read from the manifest meta-data com.facebook.sdk.ApplicationId).
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    private static volatile boolean initialized;
    private static volatile String applicationId;
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        if (initialized) {
            return;
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (applicationId == null) {
            try {
                ApplicationInfo info = applicationContext.getPackageManager().getApplicationInfo(
                        applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    Object id = info.metaData.get("com.facebook.sdk.ApplicationId");
                    if (id != null) {
                        applicationId = id.toString();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no meta-data: the app id stays unset
            }
        }
        initialized = true;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    static String getApplicationId() {
        return applicationId;
    }
}
