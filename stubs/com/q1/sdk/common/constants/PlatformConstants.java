/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's third-party platforms; package and class prefix fill CommPlatformManager.getPath().
 */
package com.q1.sdk.common.constants;

public enum PlatformConstants {
    TanWan3(3, "tanwan3", "Tanwan3"),
    TanWan(1, "tanwan", "Tanwan"),
    Threegun(4, "threegun", "Threegun"),
    Yuenan(5, "yuenan", "Yuenan"),
    SN(6, "sn", "Sn"),
    ShenHun(7, "shenhun", "ShenHun"),
    AiWan(8, "aiwan", "AiWan");

    private final int platformCode;
    private final String packageName;
    private final String classPrefix;

    PlatformConstants(int platformCode, String packageName, String classPrefix) {
        this.platformCode = platformCode;
        this.packageName = packageName;
        this.classPrefix = classPrefix;
    }

    public int getPlatformCode() {
        return platformCode;
    }

    /** The user type the platform's accounts are reported with, e.g. "tanwan". */
    public String getUserType() {
        return packageName;
    }

    /** The tag the host's reports name the platform by. */
    public String getOldPlatformTag() {
        return packageName;
    }

    /** First %s of CommPlatformManager.getPath(), e.g. "tanwan3". */
    public String getPackageName() {
        return packageName;
    }

    /** Second %s of CommPlatformManager.getPath(), e.g. "Tanwan3". */
    public String getClassPrefix() {
        return classPrefix;
    }
}
