/*
 * Parses a login server response and applies it to SDK state. On code 200 it clears the old login
 * and copies the account fields into TwUserInfo and preferences. It then reports a login when
 * TwBaseInfo.createAccount is "1", or a bind result otherwise, resets createAccount to "1", and
 * logs a registration event for new users. Other codes show the server message as a toast, and a
 * JSON error is printed, stopping processing partway through.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;
import android.text.TextUtils;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HhUtilCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {

    public static void dealLoginData(final Activity act, String result, String type) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code == 200) {
                // The previous login is cleared before the username check, so a response with an
                // empty username leaves the user logged out and shows a network-error toast.
                API.getInstance().clearLoginStatus(act);
                JSONObject data = jsonObject.getJSONObject("data");
                if (TextUtils.isEmpty(data.getString("username"))) {
                    String networkError = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_network_error"));
                    ToastUtils.toastShow(UtilCom.getInfo().getCtx(), networkError);
                    return;
                }

                // getString throws for any missing key, so a response that lacks one of these
                // fields lands in the catch with user info only partly filled.
                TwUserInfo.getInstance().setUid(data.getString("sdkUserID"));
                TwUserInfo.getInstance().setUserName(data.getString("username"));
                TwUserInfo.getInstance().setToken(data.getString("token"));
                TwUserInfo.getInstance().setThirdUid(data.getString("sdkUserID"));
                TwUserInfo.getInstance().setLoginType(data.getString("type"));
                TwUserInfo.getInstance().setUpgrade(data.getString("upgrade"));
                TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);
                HhUtilCenter.getInstance().saveUserInfo(data.getString("sdkUserID"),data.getString("username"));

                // The username and pwd are also saved under the tanwan_account and tanwan_password
                // keys.
                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_account", data.getString("username"));
                ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_password", data.getString("pwd"));

                // A createAccount of "1" is handled as a normal login; any other value is a bind,
                // reported to both the main listener and the bind listener with the upgrade value.
                if ("1".equals(TwBaseInfo.createAccount)) {
                    if (API.getInstance().getSdkSubject().equals(API.HH_AUTO_SUBJECT)) {
                        HhControlCenter.getInstance().removeFragment(act, "hhSwitchDialog");
                    }

                    if (HhCallBack.getInstance().getCallBackListener() != null) {
                        Log.d("happyhour", "onLoginResult success");
                        HhCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                        HhUtilCenter.getInstance().loginSuccessDeal();
                        HhControlCenter.getInstance().showLoginSuccessTip();
                        AppsFlyerUtil.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                    } else {
                        Log.d("happyhour", "onLoginResult fail callback is null");
                        // With no listener this returns before createAccount is reset and before
                        // the registration event is logged.
                        return;
                    }
                } else {
                    if (HhCallBack.getInstance().getCallBackListener() != null) {
                        HhCallBack.getInstance().getCallBackListener().onBindResult(data.getString("upgrade"));
                    }
                    if (HhCallBack.getInstance().getBindListener() != null) {
                        HhCallBack.getInstance().getBindListener().bindResult(data.getString("upgrade"));
                    }
                }
                // Reset to "1" so the next response is handled as a login unless a caller changes
                // the flag again.
                TwBaseInfo.createAccount = "1";

                // optString gives an empty string when reg is absent, so only an explicit "1" logs
                // a registration, with the caller's type as the method.
                if ("1".equals(data.optString("reg")))  {
                    HashMap params = new HashMap<>();
                    params.put("registration_method", type);
                    params.put("uid", data.getString("uid"));
                    FirebaseUtil.getInstance().registerEvnet(params);
                }

            } else {
                ToastUtils.toastShow(UtilCom.getInfo().getCtx(), jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
