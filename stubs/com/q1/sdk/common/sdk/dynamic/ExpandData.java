/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Argument of CheckInitSDK.requestApi (no member is used).
 */
package com.q1.sdk.common.sdk.dynamic;

public class ExpandData {
}
