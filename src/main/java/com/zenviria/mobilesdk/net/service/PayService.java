/*
 * Builds and sends purchase-verification requests for Google Play, ONE store and a
 * pre-registration flow. Each request method stamps the current Unix time in seconds and hashes it
 * with purchase fields into a "sign" parameter. It adds those fields to an HttpParamsCommon and
 * passes it, with the caller's url and callback, to TwHttpRequestCenter. Google results are
 * throttled through one static timestamp. getCpData and getDevice_Data turn stored role data and
 * device identifiers into JSON strings, returning "" on failure.
 */
package com.zenviria.mobilesdk.net.service;

import android.text.TextUtils;

import com.zenviria.mobilesdk.HttpParamsCommon;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.GooglePlayUtil;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.net.utilss.MD5;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * pay and order service
 * 
 */
public class PayService extends BaseService {

	/**
	 * Single shared instance, created on the first getInstance call; the private constructor keeps
	 * other code from making more.
	 */
	private static PayService mInstance = null;

	public static PayService getInstance() {
		if (mInstance == null) {
			mInstance = new PayService();
		}
		return mInstance;
	}

	private PayService() {
	}



	/**
	 * Time in ms of the previous isFastRequest call, static so every caller shares one throttle
	 * window.
	 */
	private static long lastClickTime;
	/**
	 * Returns true when fewer than minimumInterval ms have passed since the previous call, and
	 * records the new time even when it returns true. With 2000, calls at 0, 1500 and 3000 ms give
	 * false, true, true, because the rejected call at 1500 restarts the window.
	 */
	public static boolean isFastRequest(long minimumInterval){
		final long cur = System.currentTimeMillis();
		final long elapsedTime = cur - lastClickTime;
		final boolean isFastClick = (elapsedTime < minimumInterval);
		lastClickTime = cur;
		return isFastClick;
	}

	public void getGoogleResult(String appid, String type, String orderId,String originalJson, String signature,
								String url, HttpRequestCallBack callBack) throws Exception {

		// A call within 2 s of the previous one is dropped after a log line, and callBack is not
		// invoked.
		if (isFastRequest(2000)){
			Log.d("fast request");
			return;
		}

		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();

		// Unix seconds; the same value goes into the hash and the "time" parameter.
		long time = System.currentTimeMillis() / 1000;
		String sign = "";

		// The URL-encoded signature is what gets sent, while the hash below uses the raw signature
		// string.
		String code = URLEncoder.encode(signature, "utf-8");
		// Hash input order is time, orderId, type, originalJson, signature; type enters only the
		// hash and is not sent as a parameter.
		sign = MD5.getMD5String(time + orderId +type+ originalJson+ signature);

		httpParamsCommon.addParam("appid", appid);
		// Concatenating with "" turns a null orderId into the text "null".
		httpParamsCommon.addParam("orderid", orderId+"");
		httpParamsCommon.addParam("inapp_purchase_data", originalJson);
		httpParamsCommon.addParam("inapp_data_signature", code);
		httpParamsCommon.addParam("time", time+"");
		httpParamsCommon.addParam("sign", sign);
		httpParamsCommon.addParam("lang", UtilCom.getSystemLang());

		TwHttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, url, callBack);
	}

	/**
	 * Sends a ONE store purchase for verification; the purchase token is URL-encoded
	 * before it is signed and sent.
	 */
	public void getOnestoreResult(String appid, String platform,String orderId,String purchaseId, String purchaseToken,
								  String url, HttpRequestCallBack callBack) throws Exception {

		long time = System.currentTimeMillis() / 1000;
		String sign = "";
		String codeToken = URLEncoder.encode(purchaseToken, "utf-8");
		// Hash input order is time, orderId, platform, purchaseId, encoded token; platform is used
		// only in the hash.
		sign = MD5.getMD5String(time + orderId+platform + purchaseId+ codeToken);

		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		httpParamsCommon.createCommonParams();
		httpParamsCommon.addParam("appid", appid);
		httpParamsCommon.addParam("orderid", orderId+"");
		httpParamsCommon.addParam("purchaseToken", codeToken);
		httpParamsCommon.addParam("purchaseId", purchaseId);
		httpParamsCommon.addParam("time", time+"");
		httpParamsCommon.addParam("sign", sign);
		httpParamsCommon.addParam("lang", UtilCom.getSystemLang());

		TwHttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, url, callBack);
	}

	/**
	 *
	 * @param g_data
     * @param sign
     * @param url
     * @param callBack
     * @throws Exception
     */
	public void getPreRegisterResult(String g_data, String sign, String url,
			HttpRequestCallBack callBack) throws Exception {

		long time = System.currentTimeMillis() / 1000;
		// The app key is mixed into the hash but is not sent as a parameter.
		String tokens = TwBaseInfo.gAppKey;
		String mySign = "";
		String code = URLEncoder.encode(sign, "utf-8");
		// Hashes the raw sign string, while the encoded form is sent as "inapp_data_signature".
		mySign = MD5.getMD5String(time + tokens + g_data + sign);

		HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
		// appid, uid and os come from global state rather than from arguments; uid may be the
		// value read back from storage by getUid.
		httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
		httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
		httpParamsCommon.addParam("os", "3");


		httpParamsCommon.addParam("inapp_purchase_data", g_data);
		httpParamsCommon.addParam("inapp_data_signature", code);
		httpParamsCommon.addParam("time", time+"");
		httpParamsCommon.addParam("sign",mySign);
		// Prefixing "" turns a null user name into the text "null".
		httpParamsCommon.addParam("username",""+TwUserInfo.getInstance().getUserName());

		httpParamsCommon.addParam("cp_data", getCpData());
		httpParamsCommon.addParam("device_data", getDevice_Data(null));

		TwHttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon,url, callBack);
	}

	/**
	 * Reads server and role values saved for the current activity through TwSPUtils and returns
	 * them as JSON. It returns "" when no activity is available or when any step throws.
	 */
	public String getCpData(){
		if(UtilCom.getInfo() == null || UtilCom.getInfo().getActivity() == null)
			return "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("serverID", TwSPUtils.get(UtilCom.getInfo().getActivity(),"serverId", "")+"");
			jo.put("serverName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverName", ""));
			jo.put("roleID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", ""));
			jo.put("roleName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleName", ""));

			return jo.toString();

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Collects advertising and device identifiers into one JSON string. adjust_id is always empty,
	 * uuid and mac both carry getOnlyDevice, and any Throwable yields "".
	 */
	public String getDevice_Data(HhPayParams mParams){

		try {
			String gaid = GooglePlayUtil.getInstance().getGAid();

			JSONObject jo = new JSONObject();
			jo.put("adjust_id", "");
			jo.put("appsflyer_id", AppsFlyerUtil.getInstance().getTrack_appsflyerId());
			// Empty or null IDs are replaced with "" so the key stays in the JSON; JSONObject.put
			// with a null value removes the key.
			jo.put("gid", (TextUtils.isEmpty(UtilCom.getGaid()) ? "": UtilCom.getGaid()) );
			jo.put("oaid", (TextUtils.isEmpty(UtilCom.getOaid()) ? "": UtilCom.getOaid()) );
			jo.put("uuid",UtilCom.getOnlyDevice()+"");
			jo.put("mac",UtilCom.getOnlyDevice()+"");
			jo.put("gps_adid",gaid);


			return jo.toString();

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

}
