package com.zenviria.mobilesdk.net.model;

/**
 * Gift record list; only its row type is named (by adapters nothing fills).
 */
public class GiftRecordListModel {

    public static class DataBean {
    }
}
