package com.zenviria.mobilesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenviria.mobilesdk.base.HhAppInfo;
import com.zenviria.mobilesdk.base.HhPhoneHelper;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.statistics.util.Util;

import java.util.Locale;
import java.util.UUID;

/**
 * Common helpers: the current app info, resource ids by name, device and system values.
 */
public class UtilCom {

    /**
     * Huawei OAID, written by API once the lookup succeeds.
     */
    public static String oaid = "";

    /**
     * Google advertising id, written by AdvertisingIdClientUtil once it has read it.
     */
    public static String gaid = "";

    private static HhAppInfo info;

    private static String deviceId;

    public static HhAppInfo getInfo() {
        return info;
    }

    public static void setInfo(HhAppInfo appInfo) {
        info = appInfo;
    }

    /**
     * The context of the current app info, or TwBaseInfo.gContext before one is set.
     */
    private static Context getContext() {
        if (info != null && info.getCtx() != null) {
            return info.getCtx();
        }
        return TwBaseInfo.gContext;
    }

    /**
     * Resource id of the given type and name in the app's package, 0 when there is none.
     */
    public static int getIdByName(String type, String name) {
        return getIdByName(getContext(), type, name);
    }

    public static int getIdByName(Context context, String type, String name) {
        return AppInfoUtils.getStaticId(context, name, type);
    }

    public static String getGaid() {
        return gaid;
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * The device's ANDROID_ID; without one, a random id kept in the SDK's preferences.
     */
    public static String getOnlyDevice() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Context context = getContext();
        String id = null;
        if (context != null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                Log.d("getOnlyDevice " + e.getMessage());
            }
            if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
                id = ImageUtils.getStringKeyForValue(context, "hh_device_uuid");
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    ImageUtils.setSharePreferences(context, "hh_device_uuid", id);
                }
            }
        }
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        deviceId = id;
        return deviceId;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneMANUFACTURER() {
        return Build.MANUFACTURER;
    }

    /**
     * The system language as the server's code: "cn" for simplified and "tw" for traditional
     * Chinese, "jp" for Japanese, "kr" for Korean, else the language code ("en", "vi", "th" ...).
     */
    public static String getSystemLang() {
        return toLangCode(Locale.getDefault());
    }

    public static String getSystemLang(Context context) {
        return toLangCode(getLocale(context));
    }

    /**
     * The language tag of the context's locale, e.g. "ja-JP".
     */
    public static String getLocalSystemLang(Context context) {
        Locale locale = getLocale(context);
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    private static Locale getLocale(Context context) {
        if (context != null && context.getResources() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!context.getResources().getConfiguration().getLocales().isEmpty()) {
                    return context.getResources().getConfiguration().getLocales().get(0);
                }
            } else if (context.getResources().getConfiguration().locale != null) {
                return context.getResources().getConfiguration().locale;
            }
        }
        return Locale.getDefault();
    }

    private static String toLangCode(Locale locale) {
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            String country = locale.getCountry();
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equals(locale.getScript())) {
                return "tw";
            }
            return "cn";
        }
        if ("ja".equals(lang)) {
            return "jp";
        }
        if ("ko".equals(lang)) {
            return "kr";
        }
        return lang;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's versionName, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The current network as "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "NONE".
     */
    public static String getCurrentNetworkType(Context context) {
        switch (HhPhoneHelper.getNetWorkType(context)) {
            case HhPhoneHelper.NETWORK_WIFI:
                return "WIFI";
            case HhPhoneHelper.NETWORK_2G:
                return "2G";
            case HhPhoneHelper.NETWORK_3G:
                return "3G";
            case HhPhoneHelper.NETWORK_4G:
                return "4G";
            case HhPhoneHelper.NETWORK_5G:
                return "5G";
            case HhPhoneHelper.NETWORK_MOBILE:
                return "MOBILE";
            default:
                return "NONE";
        }
    }

    /**
     * True for null, blank or the text "null".
     */
    public static boolean isStringNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static void tptwLog(String msg) {
        Log.d("tptwLog", msg);
    }

    /**
     * True when the game's setting "binchuan_game" is "1"; such games get no pay failure callback.
     */
    public static boolean isBinChuanGame(Context context) {
        return "1".equals(Util.getString(context, "binchuan_game"));
    }

    /**
     * Opens the URL in the system browser.
     */
    public static void jumpSystmBrowser(String url, Context context) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("jumpSystmBrowser no browser for " + url);
        }
    }

    /**
     * Shows a message dialog with an OK button over the current activity.
     */
    public static void showMessage(final String title, final String msg) {
        final Activity activity = info == null ? null : info.getActivity();
        if (activity == null || activity.isFinishing()) {
            Log.d(title + ": " + msg);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
