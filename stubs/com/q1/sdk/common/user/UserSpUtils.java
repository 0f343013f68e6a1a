/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The session of the signed-in user (set by PlatformLoginCallbackExecution; kept in memory).
 */
package com.q1.sdk.common.user;

public final class UserSpUtils {

    private static volatile String session;

    private UserSpUtils() {
    }

    public static String getSession() {
        return session;
    }

    public static void setSession(String value) {
        session = value;
    }
}
