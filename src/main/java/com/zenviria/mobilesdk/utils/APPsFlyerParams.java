/*
 * Holds two event-name string constants, each equal to its own field name.
 */
package com.zenviria.mobilesdk.utils;

public class APPsFlyerParams {

	public final static String AF_mobile_initiated_checkout = "AF_mobile_initiated_checkout";
	public final static String AF_mobile_activate_app = "AF_mobile_activate_app";//激活，安装
}
