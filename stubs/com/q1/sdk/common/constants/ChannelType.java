/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Channel codes of the host's package configuration.
 */
package com.q1.sdk.common.constants;

public enum ChannelType {
    CHANNEL_TW(1),
    CHANNEL_TW_V2(2),
    CHANNEL_TW3(3),
    CHANNEL_THREEGUN(4),
    CHANNEL_YUENAN(5),
    CHANNEL_SN(6),
    CHANNEL_SH(7),
    CHANNEL_AW(8),
    CHANNEL_AW_V3(9);

    private final int chanelCode;

    ChannelType(int chanelCode) {
        this.chanelCode = chanelCode;
    }

    public int getChanelCode() {
        return chanelCode;
    }

    /** The channel with the given code; null when no channel has it. */
    public static ChannelType code2Type(int code) {
        for (ChannelType type : values()) {
            if (type.chanelCode == code) {
                return type;
            }
        }
        return null;
    }
}
