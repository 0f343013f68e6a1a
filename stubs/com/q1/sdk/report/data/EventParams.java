/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * A game event handed to the host's reporting.
 */
package com.q1.sdk.report.data;

public class EventParams {

    private final String action;
    private final int serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final String extra;

    public EventParams(String action, int serverId, String serverName, String roleId, String roleName,
                       int roleLevel, String extra) {
        this.action = action;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extra = extra;
    }

    public String getAction() {
        return action;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getExtra() {
        return extra;
    }
}
