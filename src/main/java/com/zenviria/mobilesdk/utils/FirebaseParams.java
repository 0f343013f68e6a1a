/*
 * Defines a single public string constant whose value is "complete_registration".
 */
package com.zenviria.mobilesdk.utils;

/**
 * 事件名称
 */
public class FirebaseParams {
    public static final String COMPLETE_REGISTRATION = "complete_registration";  //注册


}
