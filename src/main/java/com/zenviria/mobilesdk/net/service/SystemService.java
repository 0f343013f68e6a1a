/*
 * Holds one lazily created instance and adds no members beyond its private constructor and
 * getInstance.
 */
package com.zenviria.mobilesdk.net.service;

public class SystemService extends BaseService {
	private static SystemService mInstance = null;

	public static SystemService getInstance() {
		if (mInstance == null) {
			mInstance = new SystemService();
		}
		return mInstance;
	}

	private SystemService() {

	}

}
