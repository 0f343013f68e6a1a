/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Base types of the host's objects.
 */
package com.q1.sdk.common.constants;

public class Q1Object {

    /** Base of the host's initializers. */
    public static class Q1InitObject {
        public Q1InitObject() {
        }
    }
}
