/*
 * Holds the signed-in user's identity and login settings in one lazily created instance. uid and
 * userName fall back to values stored under "sdk_uid" and "sdk_uname" when the in-memory field is
 * empty. Those stored values are read through ImageUtils.getStringKeyForValue with the current
 * activity. loginType falls back to "1", and the other accessors simply store and return plain
 * fields.
 */
package com.zenviria.mobilesdk.net.status;

import android.text.TextUtils;

import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

public class TwUserInfo {

	private static TwUserInfo mInstance = null;

	private String uid = "";
	private String userName = "";
	private String token = "";
	private String thirdUid = "";
	/**
	 * Defaults to 0 until setWhiteListFlag is called.
	 */
	private int whiteListFlag;

	private String loginType = "1"; //添加登录方式

	private String createAccount = "1";

	private String callbackType = "1";

	private String upgrade = "0";  //账号升级


	private TwUserInfo() {
	}

	public String getThirdUid() {
		return thirdUid;
	}

	public void setThirdUid(String thirdUid) {
		this.thirdUid = thirdUid;
	}

	public String getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
	}

	public static TwUserInfo getInstance() {
		if (mInstance == null) {
			mInstance = new TwUserInfo();
			
		}
		return mInstance;
	}

	public String getCreateAccount() {
		return createAccount;
	}

	public void setCreateAccount(String createAccount) {
		this.createAccount = createAccount;
	}

	/**
	 * Falls back to the value stored under "sdk_uid" when no uid is set in memory, or "" while
	 * UtilCom.getInfo() is not set.
	 */
	public String getUid() {
		if(TextUtils.isEmpty(uid)){
			return ImageUtils.getStringKeyForValue(UtilCom.getInfo() == null ? null : UtilCom.getInfo().getActivity(), "sdk_uid");
		}else{
			return uid;
		}
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public int getWhiteListFlag() {
		return whiteListFlag;
	}

	public void setWhiteListFlag(int whiteListFlag) {
		this.whiteListFlag = whiteListFlag;
	}



	/**
	 * Needs UtilCom.getInfo() to be non-null whenever userName is empty, because it dereferences
	 * that object without the check getUid has.
	 */
	public String getUserName() {

		if(TextUtils.isEmpty(userName)){
			return ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "sdk_uname");
		}else{
			return userName;
		}

	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCallbackType() {
		return callbackType;
	}

	public void setCallbackType(String callbackType) {
		this.callbackType = callbackType;
	}

	/**
	 * Null or empty loginType is reported as "1".
	 */
	public String getLoginType() {
		if(TextUtils.isEmpty(loginType))
			return "1";
		else
			return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	/**
	 * Returns the instance without creating it, so it is null before the first getInstance call.
	 */
	public static TwUserInfo getmInstance() {
		return mInstance;
	}

	/**
	 * Shows the raw fields rather than the stored fallbacks, and omits loginType, createAccount,
	 * callbackType and upgrade.
	 */
	@Override
	public String toString() {
		return "TwUserInfo [uid=" + uid + ", userName=" + userName + ", token="
				+ token + ", thirdUid=" + thirdUid + ", whiteListFlag="
				+ whiteListFlag + "]";
	}
	
}
