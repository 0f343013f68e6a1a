/*
 * Builds the request parameter map: app id, a time-stamped MD5 signature, languages, session
 * token, user id, device and attribution identifiers, and channel values. Every method writes into
 * the same params map held by the instance. Values set through addParam therefore travel with the
 * next create call, and repeated calls overwrite the keys they set. replaceSignParams refreshes
 * only time and sign, and getParams hands out the live map.
 */
package com.zenviria.mobilesdk;

import android.app.Activity;
import android.text.TextUtils;

import com.zenviria.mobilesdk.base.CommonUtils;
import com.zenviria.mobilesdk.base.HhPhoneHelper;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.FirebaseUtil;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.net.utilss.MD5;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

public class HttpParamsCommon {

    /**
     * Shared by both create methods and replaceSignParams, so a key written by one call stays
     * until it is overwritten or removed.
     */
    Map<String, String> params = new HashMap<>();

    public Map<String, String> createCommonParams() {
		// May be null when no info or activity is set; it is passed on to the language helpers as
		// is.
		Activity activity = UtilCom.getInfo() == null ? null : UtilCom.getInfo().getActivity();
		// Seconds, not milliseconds: 12345678 ms becomes 12345.
		long time = System.currentTimeMillis() / 1000L;
        // The sign is the MD5 of the app key string followed by the decimal seconds, so time and
        // sign must always be sent as a pair.
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);

		params.put("os", "android");
		params.put("appid", TwBaseInfo.gAppId);
		params.put("time", time + "");
		params.put("sign", sign);
		//获取当前系统语言切断前缀            jp
		params.put("lang", UtilCom.getSystemLang(activity));
		//获取本地可用语言中的一个          ja-JP
		params.put("local_lang", UtilCom.getLocalSystemLang(activity));
		// An empty or null token is sent as an empty phpsessid, so the key is always present.
		if (TextUtils.isEmpty(TwUserInfo.getInstance().getToken())) {
			params.put("phpsessid", "");
		} else {
			params.put("phpsessid", TwUserInfo.getInstance().getToken());
        }
		// uid and userid are written only for a non-empty uid, otherwise any values already in the
		// map are left in place.
		if(!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())){
			params.put("uid", TwUserInfo.getInstance().getUid());
		}
		if(!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())){
			params.put("userid", TwUserInfo.getInstance().getUid());
		}
		params.put("model", UtilCom.getPhoneModel());
		params.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
		params.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
		params.put("uuid", UtilCom.getOnlyDevice());
		params.put("devicebrand", UtilCom.getPhoneMANUFACTURER());
		params.put("systemversion", UtilCom.getOSVersion());
		params.put("sdk_version_code", TwBaseInfo.gsdkVersion);

		// Package name, network type and app version need an activity and are omitted without one.
		if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
			params.put("packageName", UtilCom.getPackageName(UtilCom.getInfo().getActivity()));
			params.put("mnos", HhPhoneHelper.getNetWorkType(UtilCom.getInfo().getActivity()) + "");
			params.put("app_version_code", UtilCom.getVersionName(UtilCom.getInfo().getActivity()));
		}
		//流量平台参数
		params.put("agent_id", CommonUtils.getAgentId());
		params.put("placeid", CommonUtils.getPlaceId());
		params.put("cplaceid", CommonUtils.getCorpsId());
		params.put("adid", "");

		params.put("track_appsflyer", AppsFlyerUtil.getInstance().getTrack_appsflyerId());
		// A caller can suppress app_instance_id by first adding removeAppInstanceId with the value
		// "1"; the flag key is then removed so it is never sent.
		if(!"1".equals(params.get("removeAppInstanceId"))){
			params.put("app_instance_id", FirebaseUtil.getInstance().getAppInstanceId());
		}
		params.remove("removeAppInstanceId");
        // The onestore data is added only for the onestore store, and only when an activity is
        // available.
        if ("onestore".equals(TwBaseInfo.gAppStore)) {
			if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null){
				params.put("onestore",CommonUtils.getOnestoreData(UtilCom.getInfo().getActivity()));
			}
		}
		return params;
    }

    /**
     * Like createCommonParams, but it sets uid unconditionally and has no removeAppInstanceId or
     * onestore handling.
     */
    public Map<String, String> createRegistParams() {
		Activity activity = UtilCom.getInfo() == null ? null : UtilCom.getInfo().getActivity();
		long time = System.currentTimeMillis() / 1000L;
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);

		params.put("os", "android");
		params.put("appid", TwBaseInfo.gAppId);
		params.put("uuid", UtilCom.getOnlyDevice());
		params.put("time", time + "");
		params.put("sign", sign);
		//获取当前系统语言切断前缀            jp
		params.put("lang", UtilCom.getSystemLang(activity));
		//获取本地可用语言中的一个          ja-JP
		params.put("local_lang", UtilCom.getLocalSystemLang(activity));
		if (TextUtils.isEmpty(TwUserInfo.getInstance().getToken())) {
			params.put("phpsessid", "");
		} else {
			params.put("phpsessid", TwUserInfo.getInstance().getToken());
		}
		// String concatenation turns a null uid into the text "null" rather than leaving the key
		// out.
		params.put("uid", TwUserInfo.getInstance().getUid() + "");
		params.put("model", UtilCom.getPhoneModel());
		params.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
		params.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
		params.put("devicebrand", UtilCom.getPhoneMANUFACTURER());
		params.put("systemversion", UtilCom.getOSVersion());
		if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
			params.put("app_version_code", UtilCom.getVersionName(UtilCom.getInfo().getActivity()));
			params.put("packageName", UtilCom.getPackageName(UtilCom.getInfo().getActivity()));
			params.put("mnos", HhPhoneHelper.getNetWorkType(UtilCom.getInfo().getActivity()) + "");
		}
		params.put("sdk_version_code", TwBaseInfo.gsdkVersion);
		//流量平台参数
		params.put("agent_id", CommonUtils.getAgentId());
		params.put("placeid", CommonUtils.getPlaceId());
		params.put("cplaceid", CommonUtils.getCorpsId());
		params.put("adid", "");
		params.put("track_appsflyer", AppsFlyerUtil.getInstance().getTrack_appsflyerId());
		params.put("app_instance_id", FirebaseUtil.getInstance().getAppInstanceId());

		return params;
    }

	/**
	 * Takes milliseconds. For example, 12345678 gives time "12345" and a matching new sign, while
	 * all other entries are untouched.
	 */
	public Map<String, String> replaceSignParams(long time) {
		time = time / 1000L;
		String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);
		params.put("time", time + "");
		params.put("sign", sign);
		return params;
	}

	/**
	 * A key added here before a create call is overwritten if that method sets the same key, so
	 * only keys the create methods don't set survive.
	 */
	public void addParam(String key, String value) {
		if (null != params) {
			params.put(key, value);
		}
	}

    public Map<String, String> getParams() {
        return params;
    }
}
