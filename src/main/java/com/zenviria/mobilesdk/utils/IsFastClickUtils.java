package com.zenviria.mobilesdk.utils;

/**
 * 描述: 是否是快速点击
 */

public class IsFastClickUtils {
	/**
	 * Shared by every caller, so clicks on different views count against one another.
	 */
	private static long lastClickTime;
	/**
	 * 是否为快速连续点击
	 * 
	 * @param timeInterval
	 *            点击间隔时间
	 * @return true or false
	 */
	public static boolean isFastClick(long timeInterval) {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < timeInterval;
		// Updated on every call, including fast ones, so steady rapid clicking keeps returning
		// true.
		lastClickTime = time;
		return fast;
	}

}
