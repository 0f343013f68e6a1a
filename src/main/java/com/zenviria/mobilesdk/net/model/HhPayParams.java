/*
 * Holds one pay request as plain text fields: server and role, order and product ids, price, user
 * name, game, channel and three extra values, each null until its setter runs.
 */
package com.zenviria.mobilesdk.net.model;

/**
 * The game's pay request.
 */
public class HhPayParams {

    /**
     * Server and role values are text, including roleLevel, so a level like 12 is held as "12".
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String cpOrderId;
    private String productId;
    private String cpProdcutId;
    /**
     * ext1 to ext3 are stored and returned unchanged; this class gives them no meaning.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    /**
     * gameId is text as well, so leading zeros such as "007" are kept.
     */
    private String gameId;
    /**
     * Price is text, so no rounding or currency formatting happens in this class; callers get back
     * exactly the string they set.
     */
    private String price;
    private String userName;
    private String plat;
    private String sdkOrderId;
    /**
     * channel is a plain string here, not one of InitData's ChannelDataBean entries.
     */
    private String channel;
    /**
     * Has the same name as the p_classify_id of InitData's channel entries.
     */
    private String p_classify_id;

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

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCpProdcutId() {
        return cpProdcutId;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Stores the string as given; a null clears the price.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getP_classify_id() {
        return p_classify_id;
    }

    public void setP_classify_id(String p_classify_id) {
        this.p_classify_id = p_classify_id;
    }
}
