/*
 * Holds an integer tag together with a callback listener, both set through the constructor.
 */
package com.zenviria.mobilesdk.widget;

public class HhCallBack {

	public HhCallBackListener<?> mCallbackListener;
	public int mTag;

	public HhCallBack(int mTag, HhCallBackListener<?> mCallbackListener) {
		super();
		this.mTag = mTag;
		this.mCallbackListener = mCallbackListener;
	}



}
