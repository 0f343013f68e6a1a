/*
 * Keeps the init reply's data in one process-wide object: getInstance creates it on the first
 * call, and the data field is filled from outside, since no setter exists. Readers go through
 * getData and the DataBean getters, which return what was assigned, with lists and strings null
 * and is_update 0 when nothing assigned them.
 */
package com.zenviria.mobilesdk.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * The init reply's data, kept for the whole process in the single instance.
 */
public class InitData {

    private static InitData instance;

    /**
     * Public and assigned directly; getData returns null until something stores a DataBean here,
     * so readers must handle null.
     */
    public DataBean data;

    /**
     * Synchronized, so concurrent first calls still create only one instance, which then lives for
     * the process.
     */
    public static synchronized InitData getInstance() {
        if (instance == null) {
            instance = new InitData();
        }
        return instance;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The list fields are null, not empty, when never assigned, so a size check needs a null
         * check first.
         */
        private List<String> af_b_events;
        private List<String> login_mode;
        private List<String> member_dom_arr;
        /**
         * These two hold Integer elements, which unbox to int; a null element would throw on
         * unboxing.
         */
        private List<Integer> game_enter_total;
        private List<Integer> game_enter_week;
        /**
         * Each channel entry has an id, a name and a p_classify_id, the same key name HhPayParams
         * carries.
         */
        private List<ChannelDataBean> p_channel;
        /**
         * The only primitive field; it reads 0 when never assigned, while the String fields read
         * null.
         */
        private int is_update;
        /**
         * Switches and flags such as android_float, vip_switch and del_user_able are kept as text,
         * so any comparison is on strings, not booleans.
         */
        private String android_float;
        /**
         * Address fields like cs_url, privacy_url and update_url are plain strings with no checks
         * here.
         */
        private String cs_url;
        private String default_country;
        private String del_user_able;
        private String fb_cs_url;
        private String fb_share_url;
        private String fb_url;
        private String float_icon;
        private String icon_swt_18;
        private String privacy_policy_btn;
        private String privacy_url;
        private String sessionid;
        private String show_af_id;
        private String terms_url;
        private String update_content;
        private String update_title;
        private String update_url;
        private String vip_sdk_pop;
        private String vip_show_url;
        private String vip_switch;
        private String vip_url;

        public List<String> getAf_b_events() {
            return af_b_events;
        }

        public List<String> getLogin_mode() {
            return login_mode;
        }

        public List<String> getMember_dom_arr() {
            return member_dom_arr;
        }

        public List<Integer> getGame_enter_total() {
            return game_enter_total;
        }

        public List<Integer> getGame_enter_week() {
            return game_enter_week;
        }

        public List<ChannelDataBean> getP_channel() {
            return p_channel;
        }

        public int getIs_update() {
            return is_update;
        }

        public String getAndroid_float() {
            return android_float;
        }

        public String getCs_url() {
            return cs_url;
        }

        public String getDefault_country() {
            return default_country;
        }

        public String getDel_user_able() {
            return del_user_able;
        }

        public String getFb_cs_url() {
            return fb_cs_url;
        }

        public String getFb_share_url() {
            return fb_share_url;
        }

        public String getFb_url() {
            return fb_url;
        }

        public String getFloat_icon() {
            return float_icon;
        }

        public String getIcon_swt_18() {
            return icon_swt_18;
        }

        public String getPrivacy_policy_btn() {
            return privacy_policy_btn;
        }

        public String getPrivacy_url() {
            return privacy_url;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getShow_af_id() {
            return show_af_id;
        }

        public String getTerms_url() {
            return terms_url;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getUpdate_title() {
            return update_title;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public String getVip_sdk_pop() {
            return vip_sdk_pop;
        }

        public String getVip_show_url() {
            return vip_show_url;
        }

        public String getVip_switch() {
            return vip_switch;
        }

        public String getVip_url() {
            return vip_url;
        }

        /**
         * Serializable lets single channel entries go through Java serialization; the enclosing
         * DataBean does not implement it.
         */
        public static class ChannelDataBean implements Serializable {

            private String id;
            private String name;
            private String p_classify_id;

            public String getId() {
                return id;
            }

            /**
             * id and p_classify_id have setters, while name is read-only here.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public String getP_classify_id() {
                return p_classify_id;
            }

            public void setP_classify_id(String p_classify_id) {
                this.p_classify_id = p_classify_id;
            }
        }
    }
}
