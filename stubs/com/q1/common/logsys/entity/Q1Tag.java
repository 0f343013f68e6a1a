/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Log tags of the host's modules.
 */
package com.q1.common.logsys.entity;

public enum Q1Tag {
    Q1_UNITED
}
