// Stand-in for the AIHelp customer-service SDK's AIHelpSupport (net.aihelp:android-aihelp-aar). The
// real 4.2.6 is served but not used: its layouts refer to ids with "@id/" before any file defines
// them, which aapt v1 (this build's resource compiler) rejects. The customer-service backend is not
// rebuilt here: init completes at once (the initialized callback follows), the user info and
// language are kept, and show() only logs the entrance it was asked to open (tag "AIHelp").
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelp";

    private static boolean initialized;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static String language;
    private static UserConfig userConfig;

    private AIHelpSupport() {
    }

    public static void init(Context context, String appKey, String domain, String appId, String lang) {
        language = lang;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            Log.i(TAG, "initialized: app id " + appId + ", domain " + domain + ", language " + language);
            if (initializedCallback != null) {
                initializedCallback.onAIHelpInitialized();
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        if (initialized && callback != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static void show(String entranceId) {
        Log.i(TAG, "show entrance " + entranceId + (userConfig != null ? " for user " + userConfig.getUserId() : ""));
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void updateSDKLanguage(String sdkLanguage) {
        language = sdkLanguage;
    }

    public static void resetUserInfo() {
        userConfig = null;
    }
}
