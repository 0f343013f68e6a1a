/*
 * Holds a gift-list reply: BaseData's code and msg plus the gift rows in data, each read through
 * its getters.
 */
package com.zenviria.mobilesdk.net.model;

import java.util.List;

/**
 * Reply of the gift list and claim-history endpoints: data[] of gifts.
 */
public class GiftTypeListModel extends BaseData {

    /**
     * Null until assigned, so callers get null rather than an empty list when nothing filled it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String remark;
        /**
         * Like every row field, remain and is_get are kept as text, not numbers or booleans.
         */
        private String remain;
        private String limit_usetime;
        private String icon;
        private String is_get;
        private String key;

        public String getId() {
            return id;
        }

        /**
         * The only row field with a setter; the others are read-only here.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getRemain() {
            return remain;
        }

        public String getLimit_usetime() {
            return limit_usetime;
        }

        public String getIcon() {
            return icon;
        }

        public String getIs_get() {
            return is_get;
        }

        public String getKey() {
            return key;
        }
    }
}
