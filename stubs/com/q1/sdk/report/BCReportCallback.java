/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Where ReportApi hands the game's events to a platform.
 */
package com.q1.sdk.report;

import com.q1.sdk.report.data.EventParams;

public interface BCReportCallback {

    void trackThirdStartEvent(EventParams params);

    void trackThirdUserEvent(EventParams params);

    void trackThirdTrackEvent(EventParams params);
}
