/*
 * Keeps process-wide configuration and status in public static fields that other classes read and
 * write directly. These cover app identity and key, channel and site IDs, third-party keys, pop-up
 * counters, login and switching flags, and the store channel list. paramOut writes four of these
 * values to the log through UtilCom.tptwLog.
 */
package com.zenviria.mobilesdk.net.status;

import android.content.Context;

import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.List;

public class TwBaseInfo {

	public static Context gContext;
	public static String gsdkVersion = "v1.5.1";
	public static String gAppId = "";
	/**
	 * Mixed into PayService's pre-registration hash but never sent itself.
	 */
	public static String gAppKey = "";
	public static String gAppStore = "";

	/**
	 * Null until TwInitBaseInfo.initIMSI fills it from TelephonyManager.
	 */
	public static String gIMSI ;
	public static String gOaid = "";

	//customData
	public static String customData = "";

	//Whether to use channel switching account
	public static boolean gIsRestartWhenSwitchAccount;
	public static boolean isOpenThinkData = false;

	/**
	 * Counters start at 0 and are not changed by any code shown here.
	 */
	public static int msg_non_pop_num = 0;
	public static int msg_pop_num = 0;

	public static String createAccount = "1";

	public static boolean isLoginError = false;

	public static int screenOrientation = 1;

	public static String bindTips = "0";

	public static boolean isLogoutting = false;

	public static boolean done_survey = false;

	public static long real_name_first_pop = 0;

	public static String mobile = "";
	public static String agent_id = "100"; // Agent Chanel ID
	public static String site_id = "100";
	public static String appsf_dev_key = "";
	public static String happyhour_check;
	public static String fb_senderid = "";
	public static String facebook_app_id = "";
	public static String real_name_swt = "";
	public static String done_vip = "1";
	public static String survey_url = "";
	public static String happyhour_vncheck;
	public static String happyhour_third_check;
	public static String itapCheck;
	public static String checkPlatform;



	public static List<InitData.DataBean.ChannelDataBean> pChannlList;  //商店渠道列表
	public static String priceCurrencyCode;

	/**
	 * Logs fb_senderid, appsf_dev_key, gsdkVersion and facebook_app_id in that order.
	 */
	public static void paramOut(){
		UtilCom.tptwLog("fb_senderid=" + fb_senderid);
		UtilCom.tptwLog("appsf_dev_key=" + appsf_dev_key);
		UtilCom.tptwLog("gsdkVersion=" + gsdkVersion);
		UtilCom.tptwLog("facebook_app_id=" + facebook_app_id);
	}

	public static boolean isSwitching = false;  //false 为未切换，true 为切换中
}
