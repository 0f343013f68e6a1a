/*
 * Static wrappers over the platform AppOpsManager. One maps a permission name to its app-op name,
 * and the others note an op for a uid or a proxied package.
 */
package com.zenviria.mobilesdk.permission;

import android.app.AppOpsManager;
import android.content.Context;

class AppOpsManagerCompat23 {

    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteOp(Context context, String op, int uid, String packageName) {
        // The service is fetched from the given context on every call, and the returned int is the
        // AppOpsManager mode.
        return context.getSystemService(AppOpsManager.class).noteOp(op, uid, packageName);
    }

    public static int noteProxyOp(Context context, String op, String proxiedPackageName) {
        return context.getSystemService(AppOpsManager.class).noteProxyOp(op, proxiedPackageName);
    }
}
