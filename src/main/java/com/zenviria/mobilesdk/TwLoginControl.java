/*
 * A lazily created singleton that records a successful login and recovers the last-used
 * credentials. loginSuccess writes user state into TwUserInfo and stores account, password and the
 * auto-login flag in shared preferences via ImageUtils. It then starts the real-name float view,
 * fires the login callback, tracking and the floating view. getLastLoginInfo reads those same
 * preference keys back. A static Handler can be set for notifying the game.
 */
package com.zenviria.mobilesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenviria.mobilesdk.floatView.RealNameFloatView;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.utils.ImageUtils;

import java.util.List;

public class TwLoginControl {

	private final static String TAG = "happyhour";
	private static TwLoginControl mLoginControl = null;
	private static Handler mHandler = null;

	public  static void clearAllDialog(){
	}
	/**
	 * 获取单例方法
	 *
	 * @return TwLoginControl
	 */
	public static TwLoginControl getInstance() {
		if (mLoginControl == null) {
			mLoginControl = new TwLoginControl();
		}
		return mLoginControl;
	}

	/**
	 * 获取handler
	 *
	 * @return Handler
	 */
	public static Handler getmHandler() {
		return mHandler;
	}

	/**
	 * 设置handler,在sdk中多次使用，通过handler通知游戏
	 *
	 * @param handler
	 *            void
	 */
	public static void setmHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * 单例构造
	 */
	private TwLoginControl() {
	}

	public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> acNameList) {
		LoginInfo loginInfo = new LoginInfo();

		String account = ImageUtils.getStringKeyForValue(context, "tanwan_account");
		String password = ImageUtils.getStringKeyForValue(context, "tanwan_password");
		// With no stored account, the last entry of acNameList is used. If the list is null or
		// empty, a blank LoginInfo is returned.
		if (TextUtils.isEmpty(account)) {
			if (acNameList != null && acNameList.size() > 0) {
				loginInfo = acNameList.get(acNameList.size() - 1);
				Log.i(TAG,"u:" + loginInfo.getU()
						+ ", ");
			}
		} else {
			// A stored account starting with "hp" and containing "@" is treated like a missing
			// one: "hp1@x" yields the last list entry, while "player1" yields the stored account
			// and password.
			if (account.startsWith("hp") && account.contains("@")) {
				if (acNameList != null && acNameList.size() > 0) {
					loginInfo = acNameList.get(acNameList.size() - 1);
					Log.i(TAG,"u:" + loginInfo.getU()
							+ ", ");
				}
			} else {
				loginInfo.setU(account);
				loginInfo.setP(password);
			}
		}
		return loginInfo;

	}

	public void startRealNameFloatView(final Activity context) {
		Log.d("startRealNameFloatView context: " + (context != null ? context.getClass().getName() : null)
				+" --- isVnPackage" + API.isVnPackage);
		// Runs only for a non-null activity when API.isVnPackage is set, and a float view already
		// showing is destroyed first.
		if (context != null && API.isVnPackage) {
			if (RealNameFloatView.getInstance() != null && RealNameFloatView.getInstance().isShowing()) {
				RealNameFloatView.getInstance().onDestroyFloatView();
			}
			try {
				// startFloatView is posted to the activity's UI thread, and exceptions from
				// scheduling are only logged.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RealNameFloatView.getInstance().startFloatView(context);
					}
				});
			} catch (Exception e) {
				Log.e("startRealNameFloatView:" + e.getMessage());
			}

		}
	}

	/**
	 * 登录成功
	 * @param context
	 * @param uid
	 * @param userName
	 * @param password
	 * @param token
	 * @param loginType
	 * @param upgrade
	 */
	public void loginSuccess(Context context, String uid, String userName, String password, String token, String loginType, String upgrade) {

		TwUserInfo.getInstance().setUid(uid);
		TwUserInfo.getInstance().setUserName(userName);
		TwUserInfo.getInstance().setToken(token);
		TwUserInfo.getInstance().setLoginType(loginType);
		TwUserInfo.getInstance().setUpgrade(upgrade);
		// The user state is stored before the callbacks below run, so TwUserInfo already holds the
		// new uid and token when onLoginResult fires.
		TwUserInfo.getInstance().setCreateAccount("1");
		TwBaseInfo.createAccount = "1";

		ImageUtils.setSharePreferences(context, "tanwan_account", userName);
		ImageUtils.setSharePreferences(context, "tanwan_password", password);
		// The auto-login flag is copied from the temporary checkbox preference.
		ImageUtils.setSharePreferences(context, "tanwan_is_auto_login", ImageUtils.getStringKeyForBoolValue(context, "tanwan_checkbox_stute_temp").booleanValue());

		HhUtilCenter.getInstance().saveUserInfo(uid, userName);
		// The cast needs context to be an Activity, and any other Context throws
		// ClassCastException here.
		Activity activity = (Activity) context;
		startRealNameFloatView(activity);
		HhCallBack.getInstance().onLoginResult();
		HhUtilCenter.getInstance().loginSuccessDeal();
		AppsFlyerUtil.getInstance().onTrackLoginEvent(context);
		HhUtilCenter.getInstance().startFloatView(activity);
	}


}
