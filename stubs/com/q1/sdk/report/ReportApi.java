/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's event reporting: hands the game's events to the BCReportCallback set.
 */
package com.q1.sdk.report;

import com.q1.sdk.report.data.EventParams;

public final class ReportApi {

    private static volatile BCReportCallback bcReportCallback;

    private ReportApi() {
    }

    public static void setBcReportCallback(BCReportCallback callback) {
        bcReportCallback = callback;
    }

    /** A role event (create, selectServer, upgrade, login, logout, ...). */
    public static void trackUserEvent(EventParams params) {
        BCReportCallback callback = bcReportCallback;
        if (callback != null) {
            callback.trackThirdUserEvent(params);
        }
    }

    public static void trackEvent(EventParams params) {
        BCReportCallback callback = bcReportCallback;
        if (callback != null) {
            callback.trackThirdTrackEvent(params);
        }
    }
}
