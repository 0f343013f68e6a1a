/*
 * Callback base with an empty onError, so subclasses need only implement onNext.
 */
package com.zenviria.mobilesdk.net.http;

import com.zenviria.mobilesdk.net.model.BaseData;

import java.lang.reflect.Type;

public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

	public CallBackAdapter(Type type) {
		super(type);
	}

	@Override
	protected void onError(int status, String message) {

	}

}
