/*
 * Holds a game's role data and an event name; isUserExtraData tells whether an event name belongs
 * to the fixed role-data set.
 */
package com.zenviria.mobilesdk.net.model;

/**
 * The game's role data and game events (twSubmitExtendData).
 */
public class HhUserData {

    /**
     * event_name is text with no check here; only isUserExtraData compares names, and it takes the
     * name as an argument, not from this field.
     */
    private String event_name;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * The only number field; it is 0 until set, while the text fields start null.
     */
    private int moneyNum;

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    /**
     * True for the role-data events that twSubmitExtendData reports itself, so that reportTrack
     * does not send them a second time.
     */
    public static boolean isUserExtraData(String eventType) {
        // Matching is exact and case-sensitive, and each constant sits on the left of equals, so a
        // null eventType gives false rather than throwing; "game_level_up" gives true, while
        // "Game_Level_Up" and "game_pay" give false.
        return "game_create_role".equals(eventType)
                || "game_select_server".equals(eventType)
                || "game_level_up".equals(eventType)
                || "game_enter".equals(eventType)
                || "game_tutorial_completion".equals(eventType)
                || "game_logout".equals(eventType);
    }
}
