/*
 * Requests a fast registration and logs the user in with the returned visitor account, at most
 * once per process and not at all once a stored preference flag reads "1". visitorLogin checks the
 * SDK subject and both guards, shows a notice and closes the switch dialog, then sends doFastreg.
 * On code "200" the callback stores the flag and the returned credentials, passes the session to
 * TwLoginControl.loginSuccess and closes the dialogs. When reg is "1" it also reports a
 * registration to Firebase, AppsFlyer, SDK tracking and, if present, the Ttok SDK.
 */
package com.zenviria.mobilesdk.haiwai;

import android.text.TextUtils;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HhUtilCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.TwLoginControl;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.titok.TtokControl;
import com.zenviria.mobilesdk.titok.TtokeCheckUtil;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.HashMap;

import org.json.JSONObject;

public class SwitchVisitorUtil {

    /**
     * Set before the request is sent and cleared nowhere in this class, so one process sends at
     * most one request, even if that request fails or calls repeat while it is pending.
     */
    private static boolean isRequestVisitor;

    public static void visitorLogin() {
        if(!API.getInstance().getSdkSubject().equals(API.HH_AUTO_SUBJECT))return;
        // A stored "1" under this preference key skips the flow across restarts, while the static
        // flag covers the current process.
        if(!isRequestVisitor && !"1".equals(ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(),"tanwan_is_third_fail_use_visitor_login"))) {
            isRequestVisitor = true;
            ToastUtils.toastShow(UtilCom.getInfo().getActivity(), UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_switch_visitor")));
            try {
                if(API.getInstance().getSdkSubject().equals(API.HH_AUTO_SUBJECT)) {
                    HhUtilCenter.getInstance().dismissSwitchDialog();
                }
            } catch (Exception e) {
            }
            TwHttpRequestCenter.getInstance().doFastreg("0", new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String response) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.isNull("code")) {
                                if ("200".equals(jsonObject.getString("code"))) {
                                    // The persistent flag is written only on code "200", so a
                                    // failed attempt can run again after the process restarts.
                                    ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_is_third_fail_use_visitor_login", "1");
                                    HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhLoginDialog");
                                    // data holds JSON text that is parsed a second time; getString
                                    // on a missing data, type, uid, sessionid or upgrade throws
                                    // and skips every later step, while optString leaves uname and
                                    // pwd as empty strings.
                                    JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
                                    String uName = dataJson.optString("uname");
                                    String pwd = dataJson.optString("pwd");
                                    ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_visitor_account", uName);
                                    ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_visitor_password", pwd);
                                    API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), dataJson.getString("type"));
                                    TwUserInfo.getInstance().setCallbackType("1");
                                    TwLoginControl.getInstance().loginSuccess(UtilCom.getInfo().getActivity(), dataJson.getString("uid"), uName, pwd, dataJson.getString("sessionid"), dataJson.getString("type"), dataJson.getString("upgrade"));
                                    HhControlCenter.getInstance().cancelDialog();
                                    // Registration analytics fire only when reg is "1"; any other
                                    // value, or none, stops after loginSuccess and closing the
                                    // dialog.
                                    if("1".equals(dataJson.optString("reg"))){
                                        HashMap<String, String> paramsMap = new HashMap<String, String>();
                                        paramsMap.put("registration_method", "visitor");
                                        paramsMap.put("uid", dataJson.getString("uid"));
                                        FirebaseUtil.getInstance().registerEvnet(paramsMap);
                                        // Analytics
                                        HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_tr_success");
                                        AppsFlyerUtil.getInstance().onTrackEvent(UtilCom.getInfo().getActivity(), "af_register_tr_success", new HashMap<>());
                                        if(TtokeCheckUtil.getInstance().hasTtok(UtilCom.getInfo().getActivity())) {
                                            TtokControl.getInstance().eventReport("Registration", null);
                                        }
                                    }
                                } else {
                                    // Any code other than "200" shows the server's message; a
                                    // missing message throws and is swallowed below.
                                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), jsonObject.getString("message"));
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Catching Throwable keeps any parse or callback failure inside the
                        // callback, where it is only printed.
                        t.printStackTrace();
                    }
                }
            });
        }
    }

}
