/*
 * Wraps the data object of a user info reply, whose two VIP pop-up values are kept as text and
 * null until filled.
 */
package com.zenviria.mobilesdk.net.model;

/**
 * The user's VIP pop-up settings from the user info reply.
 */
public class HhUserConfigData {

    /**
     * Null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String vip_sec_pop;
        private String vip_pop_rule;

        public String getVip_sec_pop() {
            return vip_sec_pop;
        }

        public String getVip_pop_rule() {
            return vip_pop_rule;
        }
    }
}
