/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Host configuration; the channel type comes from the system property q1.channelType.
 */
package com.q1.sdk.common.config;

public class CommonConfig {

    /** Setting (system property) naming the channel code, e.g. ChannelType.CHANNEL_TW3's. */
    public static final String CHANNEL_TYPE_PROPERTY = "q1.channelType";

    /** The channel code from the setting; 0 (no channel) when it is not set. */
    public static int getChannelType() {
        return Integer.getInteger(CHANNEL_TYPE_PROPERTY, 0);
    }
}
