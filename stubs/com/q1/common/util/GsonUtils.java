/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * JSON over the real Gson.
 */
package com.q1.common.util;

import com.google.gson.Gson;

public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
