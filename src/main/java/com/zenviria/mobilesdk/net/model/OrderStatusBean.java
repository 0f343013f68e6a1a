package com.zenviria.mobilesdk.net.model;

import java.util.List;

/**
 * Reply of the order query: code (200 = success) and data[] of order states.
 */
public class OrderStatusBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String orderid;
        private int pay_status;
        private int cp_send_status;

        public String getOrderid() {
            return orderid;
        }

        public int getPay_status() {
            return pay_status;
        }

        public int getCp_send_status() {
            return cp_send_status;
        }
    }
}
