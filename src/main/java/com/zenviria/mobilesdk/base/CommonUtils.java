package com.zenviria.mobilesdk.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenviria.mobilesdk.net.status.TwBaseInfo;

/**
 * Small shared helpers: dialog closing, the traffic-platform ids and ONE store data.
 */
public class CommonUtils {

    /**
     * Package of the ONE store client app.
     */
    private static final String ONESTORE_PACKAGE = "com.skt.skaf.A000Z00040";

    /**
     * Closes the dialog if it is showing.
     */
    public static void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getAgentId() {
        return TwBaseInfo.agent_id;
    }

    public static String getPlaceId() {
        return TwBaseInfo.site_id;
    }

    /**
     * The corps id is the site id: the SDK keeps no other.
     */
    public static String getCorpsId() {
        return TwBaseInfo.site_id;
    }

    /**
     * The installed ONE store client's version name, "" when it is not installed.
     */
    public static String getOnestoreData(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(ONESTORE_PACKAGE, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
