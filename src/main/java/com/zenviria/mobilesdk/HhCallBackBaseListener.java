/*
 * Delivers callback messages through a Handler bound to the constructing thread's Looper, or, when
 * that thread has no Looper, by calling handleMessage directly on the sending thread. Subclasses
 * supply handleMessage, and sendMessage and sendEmptyMessage choose the route on each call.
 */
package com.zenviria.mobilesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenviria.mobilesdk.log.Log;

/**
 * 回调基类
 *
 */
public abstract class HhCallBackBaseListener {
	private static final String TAG = "HhCallBackBaseListener";
	private Handler mHandler;

	public HhCallBackBaseListener() {
		// A Handler cannot be built without a Looper on this thread, so mHandler stays null here
		// and every send falls back to a synchronous call.
		if (Looper.myLooper() != null) {
			/**
			 * 创建handler
			 */
			mHandler = new Handler() {
				public void handleMessage(Message message) {
					HhCallBackBaseListener.this.handleMessage(message);
				}
			};
		}
	}

	/**
	 * 发送消息体
	 */
	public void sendMessage(Message message) {
		// 如果handler为空则同步回调
		if (mHandler != null) {
			mHandler.sendMessage(message);
		} else {
			handleMessage(message);
		}
	}

	/**
	 * 发送空消息
	 */
	public void sendEmptyMessage(int what) {
		Message message = Message.obtain();
		message.what = what;
		Log.i(TAG,"sendEmptyMessage");
		// 如果handler为空则同步回调
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		} else {
			handleMessage(message);
		}
	}

	/**
	 * 处理方法
	 *
	 * @param message
	 */
	public abstract void handleMessage(Message message);

}
