/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * A platform user as the host keeps it.
 */
package com.q1.sdk.common.user;

public class UserInfo {

    private final int platformCode;
    private String session;
    private String userId;
    private String userTypeList;

    public UserInfo(int platformCode) {
        this.platformCode = platformCode;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserTypeList(String userTypeList) {
        this.userTypeList = userTypeList;
    }
}
