/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Resource values looked up by name in the app's package.
 */
package com.q1.common.util;

import android.content.Context;

public final class ResUtils {

    private ResUtils() {
    }

    /** The string resource with the given name in the app's package; "" when there is none. */
    public static String getStringValue(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return "";
        }
        return context.getString(id);
    }
}
