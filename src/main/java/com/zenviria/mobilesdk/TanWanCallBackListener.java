/*
 * Keeps the game-facing callback listeners in static fields shared across the process, and defines
 * listener types that turn a Message's what code into a typed callback. The abstract listeners
 * extend HhCallBackBaseListener. A callback therefore runs on the thread that created the listener
 * when that thread had a Looper, and synchronously otherwise.
 */
package com.zenviria.mobilesdk;

import android.os.Handler;
import android.os.Message;

/**
 * 对外回调 class
 *
 */
public class TanWanCallBackListener {
	/**
	 * mHandler 回调handler
	 */
	public static Handler mHandler;
	/**
	 * OnPayProcessListener 支付回调
	 */
	public static OnPayProcessListener mOnPayProcessListener;
	/**
	 * OnLoginProcessListener 登陆回调
	 */
	public static OnLoginProcessListener mOnLoginProcessListener;

	/**
	 * 修改密码回调
	 */
	public static OnCallbackListener mChangePasswordListener; //修改密码回调

	public static OnCallbackListener mRegisterListener; //注册回调

	public static OnCallbackListener mLogoutListener; //注销回调

	public static OnExitPlatformListener mExitPlatformListener; // 退出平台回调


	public static abstract class OnPayProcessListener extends
			HhCallBackBaseListener {
		public void handleMessage(Message message) {
			finishPayProcess(message.what);
		}

		/**
		 * 支付回调
		 * @param code int 回调标志
		 */
		public abstract void finishPayProcess(int code);
	}

	public static abstract class OnLoginProcessListener extends
			HhCallBackBaseListener {

		public void handleMessage(Message message) {
			// -83 / -82 为注销结果码
			if (message.what == -83 || message.what == -82){
				finishLogoutProcess(message.what);
			} else {
				finishLoginProcess(message.what);
			}

		}
		public abstract void finishLoginProcess(int code);
		public abstract void finishLogoutProcess(int code);

	}

	public static abstract class OnCallbackListener extends HhCallBackBaseListener {
		@Override
		public void handleMessage(Message message) {
			callback(message.what);
		}
		public abstract void callback(int code);
	}


	/**
	 * A plain interface, not Handler-based, so its callback gets no thread switching.
	 */
	public interface OnExitPlatformListener {
		public void onExitPlatform();
	}
}
