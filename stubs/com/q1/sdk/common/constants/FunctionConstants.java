/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's function modules.
 */
package com.q1.sdk.common.constants;

public enum FunctionConstants {
    UNITED
}
