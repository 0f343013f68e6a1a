package com.zenviria.mobilesdk.net.model;

/**
 * Reply of the gift endpoints: code (1 = success) and msg.
 */
public class BaseData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
