/*
 * Builds and sends the SDK's server requests for registration, login, account binding, password
 * changes, payment orders, gifts, messages, VIP data and analytics events, and hands each reply to
 * the caller's HttpRequestCallBack or to SDK-wide listeners. Nearly every method follows one path:
 * create an HttpParamsCommon, fill it with createCommonParams or createRegistParams plus its own
 * fields, pass it through signErrorParams, then send it through TwHttpUtils with a CommomCallBack.
 * On onSignError most callbacks call their own method again with the same arguments, while a few
 * leave onSignError empty and send nothing more. State shared across calls lives in the static
 * fields signErrorTime, lastRequestVisitorTime and goolePromoLoading, in the singleton's
 * fastRegCount and hostIndex, and in TwBaseInfo fields such as isLoginError that the login
 * callbacks write.
 */
package com.zenviria.mobilesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenviria.mobilesdk.base.CommonUtils;
import com.zenviria.mobilesdk.billing.GoogleBillingUtil;
import com.zenviria.mobilesdk.custom.CommonTipDialog;
import com.zenviria.mobilesdk.dialog.VipNoticeDialog;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.FirebaseUtil;
import com.zenviria.mobilesdk.haiwai.GooglePlayUtil;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.haiwai.SwitchVisitorUtil;
import com.zenviria.mobilesdk.hhlistener.HhSurveyListener;
import com.zenviria.mobilesdk.hhlistener.HhVipFormSubmitListener;
import com.zenviria.mobilesdk.net.http.CommomCallBack;
import com.zenviria.mobilesdk.net.http.TwHttpRequest;
import com.zenviria.mobilesdk.net.http.TwHttpUtils;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.model.MsgListData;
import com.zenviria.mobilesdk.net.model.OrderStatusBean;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.net.utilss.MD5;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.JsonUtils;
import com.zenviria.mobilesdk.utils.SDKPayCode;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 单例
 */
public class TwHttpRequestCenter {


    /**
     * Created lazily on first use and kept afterwards. Each method builds its own parameters, so
     * the instance holds only fastRegCount and hostIndex.
     */
    private static TwHttpRequestCenter instance = null;
    /**
     * Read and reset by signErrorParams. A positive value replaces the sign parameters of the next
     * request built and is then set back to 0, so one value is applied to at most one request.
     * Zero or a negative value leaves parameters untouched.
     */
    public static long signErrorTime = 0;

    /**
     * Millisecond timestamp of the last isFastRequestVisitorTime call. It is static and shared by
     * every caller, whatever window each passes, so a check made with one window also restarts the
     * timer for checks made with another.
     */
    private static long lastRequestVisitorTime;

    /**
     * Returns true when fewer than window milliseconds have passed since the previous call.
     * The current time is stored on every call, including calls that return true, so calls spaced
     * closer than the window keep being refused until a full window passes with no call. With a
     * 2000 ms window, calls at t, t+1500, t+3000 and t+5100 give false, true, true, false. The
     * very first call compares against 0 and returns false. Math.abs measures a clock set
     * backwards by distance, so a backward jump larger than the window also reads as not fast.
     */
    public static boolean isFastRequestVisitorTime(long window) {
        long currentTime = System.currentTimeMillis();
        boolean isFast = (Math.abs(currentTime - lastRequestVisitorTime) < window);
        lastRequestVisitorTime = currentTime;
        return isFast;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. Because
     * fastRegCount and hostIndex are instance fields, code that relies on their bookkeeping has to
     * go through this method rather than construct its own TwHttpRequestCenter.
     */
    public static TwHttpRequestCenter getInstance() {
        if (instance == null) {
            instance = new TwHttpRequestCenter();
        }
        return instance;
    }

    /**
     * 请求注册
     *
     * @param uname
     * @param pwd
     * @param type
     * @param httpRequestCallBack
     */
    public void doRegister(final String uname, final String pwd, final String type, final HttpRequestCallBack httpRequestCallBack) {
        // Registration starts from createRegistParams rather than createCommonParams, as do
        // doVnCheckRegister, doFastreg and doVnCheckRealname. httpRequestCallBack fires only for a
        // non-null result. cancelDialog runs only in the failure branch here, so after a
        // successful registration any open dialog is left for the caller to close.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createRegistParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("pwd", pwd);
        httpParamsCommon.addParam("type", type);
        TwHttpRequestCenter.getInstance().signErrorParams(httpParamsCommon);

        TwHttpUtils.getInstance().post().url(BaseService.REGISTER_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.e("doRegister", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
            }

            @Override
            public void onSignError(long serverTime) {
                // The retry calls doRegister again with the original arguments, so a fresh
                // HttpParamsCommon is built and signErrorParams runs on it. The serverTime
                // argument itself is not read. Each further sign error triggers another attempt,
                // and no count of attempts is kept.
                doRegister(uname, pwd, type, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();

            }
        });
    }
    /**
     * Same flow as doRegister, against SDK_VI_REGISTER, with identity-card, birth, contact and
     * verification-code fields added. Several local names map to different server keys: cmnd goes
     * to id_card, cmndAddress to id_card_addr, cmndDay to id_card_date, birthAddress to birthplace
     * and phoneNum to mobile. As in doRegister, cancelDialog runs only on failure.
     */
    public void doVnCheckRegister(final String uname, final String pwd, final String email,
                                  final String cmnd
            , final String phoneNum, final String code
            ,final String sex,final String cmndAddress,final String birthday
            ,final String birthAddress,final String cmndDay,final String type, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createRegistParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("pwd", pwd);
        httpParamsCommon.addParam("type", type);
        httpParamsCommon.addParam("email", email);
        httpParamsCommon.addParam("sex", sex);
        httpParamsCommon.addParam("id_card", cmnd);
        httpParamsCommon.addParam("birthday", birthday);
        httpParamsCommon.addParam("birthplace", birthAddress);
        httpParamsCommon.addParam("id_card_addr", cmndAddress);
        httpParamsCommon.addParam("id_card_date", cmndDay);
        httpParamsCommon.addParam("mobile", phoneNum);
        httpParamsCommon.addParam("code", code);
        TwHttpRequestCenter.getInstance().signErrorParams(httpParamsCommon);

        TwHttpUtils.getInstance().post().url(BaseService.SDK_VI_REGISTER).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.e("doRegister", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
            }

            @Override
            public void onSignError(long serverTime) {
                // The retry passes every argument in signature order. All of them are Strings, so
                // a reordered call would still compile and would silently swap fields such as
                // email and cmnd.
                doVnCheckRegister(uname, pwd, email, cmnd, phoneNum, code, sex, cmndAddress, birthday, birthAddress, cmndDay, type, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();

            }
        });
    }

    /**
     * 签名错误后重发请求时替换签名参数
     *
     * @param httpParamsCommon
     */
    public void signErrorParams(HttpParamsCommon httpParamsCommon) {
        // Example: with signErrorTime 5000 the parameters get replaceSignParams(5000) and
        // signErrorTime becomes 0, so the request built after this one is left alone. With
        // signErrorTime 0 or below nothing is replaced, and the field is still written back to 0.
        if (TwHttpRequestCenter.signErrorTime > 0) {
            httpParamsCommon.replaceSignParams(TwHttpRequestCenter.signErrorTime);
        }
        TwHttpRequestCenter.signErrorTime = 0;
    }

    /**
     * 请求登录
     *
     * @param uname
     * @param pwd
     * @param httpRequestCallBack
     */
    public void doLogin(final String uname, final String pwd, final HttpRequestCallBack httpRequestCallBack) {
        // Unlike the registration methods, login starts from createCommonParams and adds appid and
        // model itself.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("pwd", pwd);

        // type tells the server how to read pwd, judged by its length alone. Exactly 32 characters
        // gives "2", and any other length, the empty string included, gives "1". A null pwd throws
        // here, before any request is sent.
        String pwdType = "";
        if (pwd.length() == 32)
            pwdType = "2";
        else
            pwdType = "1";
        httpParamsCommon.addParam("type", pwdType);
        httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
        httpParamsCommon.addParam("model", UtilCom.getPhoneModel());

        TwHttpRequestCenter.getInstance().signErrorParams(httpParamsCommon);

        TwHttpUtils.getInstance().post().url(BaseService.USER_LOGIN_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.e("doRegister", result);
                if (result != null) {
                    // dealBindNoticeData only posts a Runnable to the main looper. The bind-notice
                    // check therefore runs later on the main thread, not inside this call.
                    dealBindNoticeData(result);//弹窗
                    // isLoginError is cleared only when a non-null result arrives. A null result
                    // leaves the flag as it was, though cancelDialog below still runs.
                    TwBaseInfo.isLoginError = false;
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }

                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doLogin(uname, pwd, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Failure marks isLoginError true. In this class only the success callbacks of
                // doLogin, doViLogin, doFastreg and doThirdLogin set it back to false.
                TwBaseInfo.isLoginError = true;
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }


    /**
     * Identical to doLogin except for the USER_VI_LOGIN_URL endpoint and that success does not
     * call dealBindNoticeData, so no bind notice follows this login.
     */
    public void doViLogin(final String uname, final String pwd, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("pwd", pwd);

        String pwdType = "";
        if (pwd.length() == 32)
            pwdType = "2";
        else
            pwdType = "1";
        httpParamsCommon.addParam("type", pwdType);
        httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
        httpParamsCommon.addParam("model", UtilCom.getPhoneModel());

        TwHttpRequestCenter.getInstance().signErrorParams(httpParamsCommon);

        TwHttpUtils.getInstance().post().url(BaseService.USER_VI_LOGIN_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.e("doRegister", result);
                if (result != null) {
                    TwBaseInfo.isLoginError = false;
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }

                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doViLogin(uname, pwd, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                TwBaseInfo.isLoginError = true;
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * Read and written only by doFastreg and its callbacks. As instance state, it counts attempts
     * correctly only when every call goes through the singleton.
     */
    private int fastRegCount = 0;
    /**
     * 快速注册--》游客
     *
     * @param creat_account
     * @param httpRequestCallBack
     */
    public void doFastreg(final String creat_account, final HttpRequestCallBack httpRequestCallBack) {
        // A call refused by the 2000 ms throttle returns without invoking httpRequestCallBack, so
        // that caller gets no reply at all.
        if (isFastRequestVisitorTime(2000)) {
            return;
        }
        // fastRegCount counts attempts that have started and not yet finished. Success, sign error
        // and the end of a failure set it back to 0.
        fastRegCount++;
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createRegistParams();
        httpParamsCommon.addParam("creat_account", creat_account);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.FAST_REGISTER_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                fastRegCount = 0;
                Log.e("doRegister", result);
                if (result != null) {
                    dealBindNoticeData(result);//弹窗
                    TwBaseInfo.isLoginError = false;
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                // Reset before the retry, because the retry increments fastRegCount again. Without
                // the reset, the retried attempt would see 2 and its failure would go unreported.
                fastRegCount = 0;
                doFastreg(creat_account, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                TwBaseInfo.isLoginError = true;
                HhControlCenter.getInstance().cancelDialog();
                // The failure is tracked and uploaded only when this was the only attempt in
                // flight. If a second doFastreg started before this one ended, fastRegCount is 2 and
                // nothing is reported. errorMsg must be non-null here, since contains is called on
                // it without a check.
                if (fastRegCount == 1) {
                    // A message containing "[10001]" is tracked as sdk_register_tr_fail before the
                    // other checks run. Such a failure can therefore also reach
                    // updateExceptionToServer below.
                    if (errorMsg.contains("[10001]")) {
                        HhControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), "sdk_register_tr_fail", "ret:" + errorCode + " msg:" + errorMsg);
                    }
                    // A message matching any of the three account-disabled strings ends here
                    // without the exception upload. The tracking call above has already run if
                    // "[10001]" was also present.
                    if (errorMsg.contains("Forbidden") || errorMsg.contains("账号已禁用") || errorMsg.contains("prohibited")) {
                        fastRegCount = 0;
                        return;
                    }
                    // Any other failure of a lone attempt is uploaded with its code and message
                    // under the fastregisterlogin label.
                    HhControlCenter.getInstance().updateExceptionToServer("fastregisterlogin ret is " + errorCode + " msg is " + errorMsg, "exception");
                }
                fastRegCount = 0;
            }
        });
    }

    /**
     * 弹出用户中心 绑定邮箱或手机的弹窗
     *
     * @param result
     */
    private void dealBindNoticeData(final String result) {
        // Parsing and the dialog both run on the main looper. Any JSON error, such as a reply that
        // is not JSON or one missing the data field, is logged and no dialog appears.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("code")) {
                        String code = jsonObject.getString("code");
                        if ("200".equals(code)) {
                            // data is read with getString and parsed again, which accepts it
                            // either as a nested object or as a string that holds JSON.
                            JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                            String type = jsonData.optString("type");
                            String upgrade = jsonData.optString("upgrade");
                            // The notice shows only when data.type is "2", data.upgrade is
                            // anything but "1", and HhControlCenter reports no switch dialog
                            // visible for the current activity. A missing upgrade counts as not
                            // "1", since optString yields an empty string. Example: type "2" with
                            // upgrade "0" shows the notice, while type "2" with upgrade "1" does
                            // not.
                            if ("2".equals(type) && !"1".equals(upgrade) && !HhControlCenter.getInstance().switchDialogIsVisible(UtilCom.getInfo().getActivity())) {
                                HhUtilCenter.getInstance().showBindNoticeDialog();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    com.zenviria.mobilesdk.log.Log.d("hhsdk", "error msg: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 忘记密码时 发送账号给服务器
     *
     * @param uname
     * @param httpRequestCallBack
     */
    public void doForgetPwAccount(final String uname, final HttpRequestCallBack httpRequestCallBack) {
        // Sends only uname, to USER_INFO_URL, the same endpoint that requestUserInfo and
        // requestUserVipInfo reach through doRequestCommon. The raw result goes to the callback
        // for the caller to interpret.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", uname);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.USER_INFO_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.e("doRegister", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doForgetPwAccount(uname, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();

            }
        });
    }

    /**
     * 第三方登录
     *
     * @param result
     * @param channelID
     * @param httpRequestCallBack
     */
    public void doThirdLogin(final String result, final String channelID, final HttpRequestCallBack httpRequestCallBack) {
        // The whole body sits in one try whose catch is empty. Any exception while building
        // parameters, including one from URLEncoder.encode, means no request is sent and no
        // callback fires.
        try {
            HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
            httpParamsCommon.createCommonParams();
            StringBuilder builder = new StringBuilder();
            // The signature string joins key names and values with no separators, ends with the
            // app key, and uses result before URL encoding. Example: appid "A", channelID "2",
            // result "x" and key "K" give "appid=Achannelid=2extension=xK". Changing the order,
            // the names or the encoding step changes the MD5 that is sent.
            builder.append("appid=").append(TwBaseInfo.gAppId)
                    .append("channelid=").append(channelID)
                    .append("extension=").append(result)
                    .append(TwBaseInfo.gAppKey);
            String sign = MD5.getMD5String(builder.toString());
            // time is in whole seconds, the same unit doChargePlatformFlag and goolePromo use.
            httpParamsCommon.addParam("time", "" + System.currentTimeMillis() / 1000);
            httpParamsCommon.addParam("os", "android");
            httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
            httpParamsCommon.addParam("channelid", channelID);
            httpParamsCommon.addParam("extension", URLEncoder.encode(result, "utf-8"));
            httpParamsCommon.addParam("sign", sign);
            httpParamsCommon.addParam("model", UtilCom.getPhoneModel());

            // When getGaid or getOaid returns null or an empty string, the key is sent with an
            // empty string instead.
            httpParamsCommon.addParam("gid",(TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid()));
            httpParamsCommon.addParam("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
            httpParamsCommon.addParam("uuid", UtilCom.getOnlyDevice());
            // mac carries the same value as uuid, but it is turned into a String by concatenation,
            // so a null from getOnlyDevice becomes the text "null" here while uuid receives the
            // null itself.
            httpParamsCommon.addParam("mac", "" + UtilCom.getOnlyDevice());
            httpParamsCommon.addParam("devicebrand", UtilCom.getPhoneMANUFACTURER());
            httpParamsCommon.addParam("systemversion", UtilCom.getOSVersion());
            httpParamsCommon.addParam("mnos", UtilCom.getOSVersion());
            httpParamsCommon.addParam("sdk_version_code", TwBaseInfo.gsdkVersion);
            // app_version_code is added only when an activity is available. Without one, the key
            // is absent rather than empty.
            if(UtilCom.getInfo()!=null&&UtilCom.getInfo().getActivity()!=null){
                httpParamsCommon.addParam("app_version_code", UtilCom.getVersionName(UtilCom.getInfo().getActivity()));
            }
            httpParamsCommon.addParam("track_appsflyer", AppsFlyerUtil.getInstance().getTrack_appsflyerId());
            httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
            //添加cp账号id
            if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
                httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
            }
            //添加账号
            if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUserName())) {
                httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
            }
            //Firebase
            httpParamsCommon.addParam("app_instance_id", FirebaseUtil.getInstance().getAppInstanceId());
            final String requestUrl;
            // TwBaseInfo.createAccount picks the endpoint. "1" sends to THIRD_LOGIN_URL, and any
            // other value, null included, sends to THIRD_ACCOUNT_BIND_LOGIN. requestUrl is final
            // so the callbacks below can compare against it.
            if ("1".equals(TwBaseInfo.createAccount)) {//创建
                requestUrl = BaseService.THIRD_LOGIN_URL;
            } else {//绑定
                requestUrl = BaseService.THIRD_ACCOUNT_BIND_LOGIN;
            }
            signErrorParams(httpParamsCommon);
            TwHttpUtils.getInstance().post().url(requestUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                    // Inside this callback, result names the server reply and shadows the method
                    // parameter. onSignError below has no such parameter, so its retry passes the
                    // original extension value.
                    super.onSucceed(result, originUrl, request);
                    Log.e("doFacebooikLogin", result);
                    if (result != null) {
                        TwBaseInfo.isLoginError = false;
                        httpRequestCallBack.httpRequestCallBackListener(result);
                    }
                    HhControlCenter.getInstance().cancelDialog();
                    // Only the bind endpoint shows the server's message as a toast. A reply
                    // without a message key throws inside the try, and nothing is shown.
                    if (requestUrl.equals(BaseService.THIRD_ACCOUNT_BIND_LOGIN)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("message");
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.toastShow(UtilCom.getInfo().getActivity(), message);
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onSignError(long serverTime) {
                    doThirdLogin(result, channelID, httpRequestCallBack);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // For both endpoints, isLoginError is set and the failure is uploaded with the
                    // URL and channel. The branches below then add endpoint-specific handling.
                    TwBaseInfo.isLoginError = true;
                    HhControlCenter.getInstance().cancelDialog();
                    super.onFailure(errorCode, errorMsg);
                    HhControlCenter.getInstance().updateExceptionToServer("extlogin ret is " + errorCode + " msg is " + errorMsg + " url is " + requestUrl + " channelId is " + channelID, "exception");
                    if (requestUrl.equals(BaseService.THIRD_ACCOUNT_BIND_LOGIN)) {
                        // On the bind endpoint, only channels "2" and "4" produce a tracking
                        // event. Other channels get the upload above and nothing more.
                        if ("2".equals(channelID)) {
                            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_fb_fail");
                        } else if ("4".equals(channelID)) {
                            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_gg_fail");
                        }
                    } else {
                        // On the create endpoint, a message containing "[10001]" falls back to
                        // SwitchVisitorUtil.visitorLogin for any channel and adds a tracking event
                        // only for channels "2" and "4". A null or empty message skips all of
                        // this, because TextUtils.isEmpty is checked first.
                        if(!TextUtils.isEmpty(errorMsg))
                            if (errorMsg.contains("[10001]")) {
                                SwitchVisitorUtil.visitorLogin();
                                if ("2".equals(channelID)){
                                    HhControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), "sdk_register_fb_fail", "msg: " + errorMsg);
                                }else if ("4".equals(channelID)){
                                    HhControlCenter.getInstance().sdkTrackContent(UtilCom.getInfo().getActivity(), "sdk_register_gg_fail", "msg: " + errorMsg);
                                }
                            }
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * 找回密码  //重置密码
     *
     * @param newpwd
     * @param httpRequestCallBack
     */
    public void doForgetPwMailReset(final String newpwd, final HttpRequestCallBack httpRequestCallBack) {
        // Sends only newpwd, with no uname or code added here, unlike doChangePsdPwd which also
        // sends the account and old password.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("newpwd", newpwd);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.RESET_PWD).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.e("doForgetPwMailReset", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doForgetPwMailReset(newpwd, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 修改密码
     *
     * @param uname
     * @param pwd
     * @param newpwd
     * @param httpRequestCallBack
     */
    public void doChangePsdPwd(final String uname, final String pwd, final String newpwd, final HttpRequestCallBack httpRequestCallBack) {
        // Sends uname, the current pwd and newpwd exactly as given. Nothing here hashes or checks
        // them, and the raw reply goes to the callback.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();

        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("pwd", pwd);
        httpParamsCommon.addParam("newpwd", newpwd);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.UPDATE_PWD_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.v("doChangePsdPwd", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doChangePsdPwd(uname, pwd, newpwd, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 绑定邮箱   验证码
     *
     * @param uname
     * @param mail
     * @param httpRequestCallBack
     */
    public void doBindEmailCode(final String uname, final String mail, final HttpRequestCallBack httpRequestCallBack) {
        // First step of email binding: asks BIND_EMAIL_CODE_URL for a code for mail. doBindEmail
        // then sends only that code.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();

        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("mail", mail);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.BIND_EMAIL_CODE_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.v("doBindEmailCode", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doBindEmailCode(uname, mail, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 绑定邮箱
     *
     * @param code
     * @param httpRequestCallBack
     */
    public void doBindEmail(final String code, final HttpRequestCallBack httpRequestCallBack) {
        // Sends the verification code alone, with no mail or uname added here.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();

        httpParamsCommon.addParam("code", code);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.BIND_EMAIL_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.v("doBindEmail", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doBindEmail(code, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 绑定手机   验证码
     *
     * @param uname
     * @param phone
     * @param country
     * @param httpRequestCallBack
     */
    public void doBindMobileCode(final String uname, final String phone, final String country, final HttpRequestCallBack httpRequestCallBack) {
        // Phone counterpart of doBindEmailCode, sending uname, phone and country as given and
        // forwarding the raw reply.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();

        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("phone", phone);
        httpParamsCommon.addParam("country", country);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.BIND_PHONE_CODE_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doBindMobileCode(uname, phone, country, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 越南验证码
     * @param mobile
     * @param type
     * @param httpRequestCallBack
     */
    public void doVnRegCode(final String mobile, final String type, final HttpRequestCallBack httpRequestCallBack) {
        // Always sends country "VN", whatever the mobile number, with type passed through
        // unchanged.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();

        httpParamsCommon.addParam("mobile", mobile);
        httpParamsCommon.addParam("country", "VN");
        httpParamsCommon.addParam("type", type);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.VN_CHECK_MOBILE_CODE).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doVnRegCode(mobile, type, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }
    /**
     * 绑定手机
     *
     * @param code
     * @param httpRequestCallBack
     */
    public void doBindMobile(final String code, final HttpRequestCallBack httpRequestCallBack) {
        // uname is read from TwUserInfo at call time rather than taken as a parameter, so the bind
        // applies to whichever user is logged in when this runs.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();

        httpParamsCommon.addParam("code", code);
        httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.BIND_PHONE_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.v("doBindMobile", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doBindMobile(code, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();
                // Only failure is reported to bindMobileListener, as bindResult(false, errorMsg).
                // Success reaches httpRequestCallBack alone.
                if (API.getInstance().bindMobileListener != null) {
                    API.getInstance().bindMobileListener.bindResult(false, errorMsg);
                }
            }
        });
    }

    /**
     * 通用请求
     *
     * @param staticsUrl
     * @param httpRequestCallBack
     */
    public void doRequestCommon(HttpParamsCommon httpParamsCommon, final String staticsUrl, final HttpRequestCallBack httpRequestCallBack) {
        // The caller supplies the parameters and the URL, and this method applies a URL-specific
        // failure policy in the branches below.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(staticsUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                    // hostIndex goes back to 0 only when a non-null reply comes from the init URL,
                    // so the next init failure starts again from the first backup host. The check
                    // uses originUrl as reported to the callback, not staticsUrl.
                    if (BaseService.INIT_URL.equals(originUrl)) {
                        hostIndex = 0;
                    }
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                // Unlike the named methods, the retry reuses the same parameter object instead of
                // building a new one, so every field the caller added is sent again and
                // signErrorParams applies to it once more.
                doRequestCommon(httpParamsCommon, staticsUrl, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Two URLs end failure handling at once: a JUEFENG_PAY_URL failure is only logged,
                // and an APPSFLYER_DATA_LOG failure is dropped silently. Neither calls
                // super.onFailure, dealFailEventDataReport or cancelDialog.
                if (staticsUrl.equals(BaseService.JUEFENG_PAY_URL)){
                    com.zenviria.mobilesdk.log.Log.d("pay fail: "+errorMsg);
                    return;
                }
                if (staticsUrl.equals(BaseService.APPSFLYER_DATA_LOG)){
                    return;
                }
                super.onFailure(errorCode, errorMsg);
                dealFailEventDataReport(errorCode, errorMsg, staticsUrl);
                // For the Google, OneStore and Huawei pay URLs, the SDK listener gets
                // SDK_INTERNAL_ERROR and the caller gets a synthesized JSON reply, so code that
                // parses code and message still sees the failure. Example: errorCode 500 with a
                // null errorMsg yields {"code":500,"message":"null"}, since concatenating with an
                // empty string turns null into "null".
                if (staticsUrl.equals(BaseService.GOOGLE_PAY_URL) || staticsUrl.equals(BaseService.ONESTORE_PAY_URL) || staticsUrl.equals(BaseService.HUAWEI_PAY_URL)) {
                    if (HhCallBack.getInstance().getCallBackListener() != null) {
                        HhCallBack.getInstance().getCallBackListener().onPayResult(SDKPayCode.SDK_INTERNAL_ERROR, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", errorCode);
                        jsonObject.put("message", errorMsg + "");
                        httpRequestCallBack.httpRequestCallBackListener(jsonObject.toString());
                    } catch (Exception e) {
                    }
                }

                // For the init URL, onInitResult(false) is reported on every failure, including
                // failures that go on to retry another host below.
                if (httpParamsCommon!=null&&BaseService.INIT_URL.equals(staticsUrl)) {
                    HhCallBack.getInstance().onInitResult(false);
                    // 初始化失败时依次切换备用域名重试
                    if(errorCode==10011){
                        try {
                            // Only errorCode 10011 switches hosts. The stored domain list is used
                            // when it has entries, otherwise BaseService.backHost. hostIndex
                            // advances after each such failure, whether or not a host was left.
                            // Example with two stored domains: the first failure retries with
                            // index 0 and hostIndex becomes 1, the second retries with index 1 and
                            // it becomes 2, and a third finds 2 not below 2, makes no retry and
                            // leaves it at 3. An exception here is logged and hostIndex stays
                            // unchanged.
                            ArrayList<String> domainList = TwSPUtils.getDomainInfo(TwBaseInfo.gContext.getApplicationContext());
                            if (TwBaseInfo.gContext != null && !domainList.isEmpty()) {
                                if (hostIndex < domainList.size()) {
                                    BaseService.COMMON_URL = domainList.get(hostIndex);
                                    BaseService.initApi();
                                    doRequestCommon(httpParamsCommon, BaseService.INIT_URL, httpRequestCallBack);
                                }
                            } else {
                                if (hostIndex < BaseService.backHost.length) {
                                    BaseService.COMMON_URL = BaseService.backHost[hostIndex];
                                    BaseService.initApi();
                                    doRequestCommon(httpParamsCommon, BaseService.INIT_URL, httpRequestCallBack);
                                }
                            }
                            hostIndex++;
                        } catch (Exception e) {
                            com.zenviria.mobilesdk.log.Log.d("happyhour", e.getMessage() + "-- url=" + staticsUrl);
                        }
                    }
                }
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * Position in the backup host list for the next init retry. It is reset to 0 by a non-null
     * init reply in doRequestCommon and advanced by each 10011 init failure.
     */
    private int hostIndex=0;

    /**
     * 处理错误的数据上报
     * @param errorCode
     * @param errorMsg
     * @param realUrl
     */
    public void dealFailEventDataReport(int errorCode, String errorMsg, String realUrl) {
        // Reports only init failures. Any other URL, an empty URL, or the lack of a current
        // activity produces nothing. An init failure yields both the sdk_init_fail track event and
        // an exception upload carrying the code and message.
        if (!TextUtils.isEmpty(realUrl)) {
            if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                if (realUrl.equals(BaseService.INIT_URL)) {
                    HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_init_fail");
                    HhControlCenter.getInstance().updateExceptionToServer("sdk_init_fail code is " + errorCode + " msg is " + errorMsg, "exception");
                }
            }
        }
    }

    /**
     * 上传SDK日志
     *
     * @param staticsUrl
     * @param httpRequestCallBack
     */
    public void doUploadSDKLog(HttpParamsCommon httpParamsCommon, final String staticsUrl, final HttpRequestCallBack httpRequestCallBack) {
        // Sent with GET, unlike most methods here. Failure only calls cancelDialog and skips
        // super.onFailure, so the caller's callback hears nothing when the upload fails.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(staticsUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doUploadSDKLog(httpParamsCommon, staticsUrl, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }
    /**
     * app,绑定礼品码
     *
     * @param staticsUrl
     * @param httpRequestCallBack
     */
    public void doBindGift(HttpParamsCommon httpParamsCommon, final String staticsUrl, final HttpRequestCallBack httpRequestCallBack) {
        // GET request with the caller's parameters. A failure never reaches httpRequestCallBack,
        // so a caller waiting for a gift-code reply gets no callback when the request fails.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(staticsUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doBindGift(httpParamsCommon, staticsUrl, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 上报谷歌安装日志
     */
    public void doGoogleInstallLog(HttpParamsCommon httpParamsCommon, final String staticsUrl, final HttpRequestCallBack httpRequestCallBack) {
        // Same GET shape as doUploadSDKLog, for an install-report URL passed in by the caller,
        // with failure reduced to cancelDialog.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(staticsUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);

                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doGoogleInstallLog(httpParamsCommon, staticsUrl, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HhControlCenter.getInstance().cancelDialog();
            }
        });

    }

    /**
     * Same GET shape. The sign-error retry reuses the caller's parameter object, so every field
     * set on it before the call is sent again.
     */
    public void doExceptionLog(HttpParamsCommon httpParamsCommon, final String staticsUrl, final HttpRequestCallBack httpRequestCallBack) {
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(staticsUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doExceptionLog(httpParamsCommon, staticsUrl, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HhControlCenter.getInstance().cancelDialog();
            }
        });

    }

    /**
     * Sends uname, pwd and the uid passed as cp_uid to UPDATE_ACCOUNT_URL. pwd is sent as given,
     * without the length-based type field that doLogin derives.
     */
    public void doAccountUpgrade(final String uname, final String pwd, final String cp_uid, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", uname);
        httpParamsCommon.addParam("pwd", pwd);
        httpParamsCommon.addParam("uid", cp_uid);
        TwHttpRequestCenter.getInstance().signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.UPDATE_ACCOUNT_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doAccountUpgrade(uname, pwd, cp_uid, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * 请求支付平台状态
     *
     * @param httpRequestCallBack
     */
    public void doChargePlatformFlag(final HttpRequestCallBack httpRequestCallBack) {

        // Builds its own parameters without createCommonParams. sign is the MD5 of the app id, the
        // time in seconds and the platform "3", joined with nothing between them. Example: app id
        // "A" and time 1234 hash the string "A12343".
        long time = System.currentTimeMillis() / 1000;
        String ipStr;
        ipStr = TwBaseInfo.gAppId + time + "3";
        String md5 = MD5.getMD5String(ipStr);

        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.addParam("sign", md5);
        httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
        // payType repeats the "3" already folded into the sign above. Changing one without the
        // other makes the sign disagree with the platform that is sent.
        String payType = "3";
        httpParamsCommon.addParam("platform", payType);
        httpParamsCommon.addParam("time", "" + time);
        httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
        httpParamsCommon.addParam("agent_id", CommonUtils.getAgentId());
        httpParamsCommon.addParam("site_id", CommonUtils.getPlaceId());
        // Precondition: API.getInstance().mExtraData must be set, because getRoleLevel is called
        // on it directly.
        httpParamsCommon.addParam("level", "" + API.getInstance().mExtraData.getRoleLevel());
        signErrorParams(httpParamsCommon);

        TwHttpUtils.getInstance().post().url(BaseService.PAY_STATUE).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);

                if (result != null) {
                    // Success forwards the reply without calling cancelDialog. Failure, below,
                    // sets GETORDER_STATU to 4, calls toastNewWork, reports SDK_INTERNAL_ERROR to
                    // the SDK listener, and never calls httpRequestCallBack.
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
            }

            @Override
            public void onSignError(long serverTime) {
                doChargePlatformFlag(httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                API.GETORDER_STATU = 4;
                HhControlCenter.getInstance().toastNewWork(errorCode,errorMsg);
                if (HhCallBack.getInstance().getCallBackListener() != null) {
                    HhCallBack.getInstance().getCallBackListener().onPayResult(SDKPayCode.SDK_INTERNAL_ERROR, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                }
            }
        });
    }
    /**
     * Packs the pay parameters into a JSON string with fixed key names. A null payParams, or any
     * exception while building, gives an empty string, so this method never returns null.
     */
    public String getCp_Data(HhPayParams payParams) {
        if (payParams == null) return "";
        try {
            JSONObject cp_data = new JSONObject();
            cp_data.put("serverID", payParams.getServerId());
            cp_data.put("serverName", payParams.getServerName());
            cp_data.put("roleID", payParams.getRoleId());
            cp_data.put("roleName", payParams.getRoleName());
            cp_data.put("roleLevel", payParams.getRoleLevel());
            cp_data.put("cp_orderid", payParams.getCpOrderId());
            cp_data.put("productID", payParams.getProductId());
            cp_data.put("cpProductID", payParams.getCpProdcutId());
            cp_data.put("ext1", payParams.getExt1());
            cp_data.put("ext2", payParams.getExt2());
            cp_data.put("ext3", payParams.getExt3());
            return cp_data.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the server and role values stored in preferences under serverId, serverName, roleId
     * and roleName, each defaulting to an empty string. With no current activity it returns ""
     * without reading anything.
     */
    public String getCpData() {
        if (UtilCom.getInfo() == null || UtilCom.getInfo().getActivity() == null)
            return "";
        try {
            JSONObject cp_data = new JSONObject();
            cp_data.put("serverID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverId", "") + "");
            cp_data.put("serverName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "serverName", ""));
            cp_data.put("roleID", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", ""));
            cp_data.put("roleName", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleName", ""));

            return cp_data.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Collects device and attribution identifiers into JSON. adjust_id is always empty, uuid and
     * mac both hold getOnlyDevice, and any exception gives an empty string.
     */
    public String getDevice_Data(HhPayParams payParams) {
        try {
            // gps_adid comes from GooglePlayUtil, while gid below comes from UtilCom.getGaid. The
            // two are read separately.
            String gaid = GooglePlayUtil.getInstance().getGAid();
            JSONObject device_data = new JSONObject();
            device_data.put("adjust_id", "");
            device_data.put("appsflyer_id", AppsFlyerUtil.getInstance().getTrack_appsflyerId());
            device_data.put("gid", TextUtils.isEmpty(UtilCom.getGaid()) ? "" : UtilCom.getGaid());
            device_data.put("oaid", TextUtils.isEmpty(UtilCom.getOaid()) ? "" : UtilCom.getOaid());
            device_data.put("uuid", UtilCom.getOnlyDevice() + "");
            device_data.put("mac", UtilCom.getOnlyDevice() + "");
            device_data.put("gps_adid", gaid);
            return device_data.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * payParams must be non-null, since its getters are called directly. channelid is fixed at
     * "3", and currency is TwBaseInfo.priceCurrencyCode, or an empty string when that is null or
     * empty.
     */
    public void doGetOrderId(HhPayParams payParams, final HttpRequestCallBack cb) {
        String device_data = getDevice_Data(payParams);
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
        httpParamsCommon.addParam("username", TwUserInfo.getInstance().getUserName());
        httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
        httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
        httpParamsCommon.addParam("channelid", "3");
        httpParamsCommon.addParam("device_data", device_data);
        httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
        httpParamsCommon.addParam("server_id", payParams.getServerId());
        httpParamsCommon.addParam("server_name", payParams.getServerName());
        httpParamsCommon.addParam("role_id", payParams.getRoleId());
        httpParamsCommon.addParam("role_name", payParams.getRoleName());
        httpParamsCommon.addParam("role_level", payParams.getRoleLevel());
        httpParamsCommon.addParam("cp_orderid", payParams.getCpOrderId());
        httpParamsCommon.addParam("product_id", payParams.getProductId()); // 各平台商品id
        httpParamsCommon.addParam("cp_product_id", payParams.getCpProdcutId());//定价id

        String currency = "";
        if (TextUtils.isEmpty(TwBaseInfo.priceCurrencyCode)) {
            currency = "";
        } else {
            currency = TwBaseInfo.priceCurrencyCode;
        }

        httpParamsCommon.addParam("currency", currency); // 货币类型
        httpParamsCommon.addParam("ext1", payParams.getExt1());
        httpParamsCommon.addParam("ext2", payParams.getExt2());
        httpParamsCommon.addParam("ext3", payParams.getExt3());
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.CREAT_ORDER_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                // GETORDER_STATU is set to 4 on success, before the null check, and on failure
                // too, so both outcomes leave the same value.
                API.GETORDER_STATU = 4;
                if (result != null) {
                    cb.httpRequestCallBackListener(result);
                }
            }

            @Override
            public void onSignError(long serverTime) {
                doGetOrderId(payParams, cb);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failure goes to the SDK listener as SDK_INTERNAL_ERROR and is tracked as
                // sdk_pay_create_order_fail. cb is not called, so the caller learns of the failure
                // only through the listener.
                if (HhCallBack.getInstance().getCallBackListener() != null) {
                    HhCallBack.getInstance().getCallBackListener().onPayResult(SDKPayCode.SDK_INTERNAL_ERROR, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                }
                API.GETORDER_STATU = 4;
                HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_create_order_fail");
                super.onFailure(errorCode, errorMsg);
            }
        });
    }
    /**
     * Sends the given order id under orderid to SELECT_GFFQ_TYPE. Failure is handled like
     * doGetOrderId's failure, except that GETORDER_STATU is left alone.
     */
    public void selectGffqType(String orderIdSdk, final HttpRequestCallBack cb) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
        httpParamsCommon.addParam("username", TwUserInfo.getInstance().getUserName());
        httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
        httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
        httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
        httpParamsCommon.addParam("orderid", orderIdSdk);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.SELECT_GFFQ_TYPE).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                if (result != null) {
                    cb.httpRequestCallBackListener(result);
                }
            }

            @Override
            public void onSignError(long serverTime) {
                selectGffqType(orderIdSdk, cb);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (HhCallBack.getInstance().getCallBackListener() != null) {
                    HhCallBack.getInstance().getCallBackListener().onPayResult(SDKPayCode.SDK_INTERNAL_ERROR, SDKPayCode.SDK_INTERNAL_ERROR_TEXT);
                }
                HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_pay_create_order_fail");
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 礼包列表
     *
     * @param httpRequestCallBack
     */
    public void doGiftCenter(final HttpRequestCallBack httpRequestCallBack) {
        // Requests the first page of ten gift entries. The whole body is in a try that catches
        // Throwable with an empty handler. If mExtraData is null, getServerId throws before
        // anything is sent, and the callback never fires.
        final HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        try {
            httpParamsCommon.createCommonParams();
            httpParamsCommon.addParam("page", "1");
            httpParamsCommon.addParam("pagesize", "10");
            httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
            httpParamsCommon.addParam("serverid", API.getInstance().mExtraData.getServerId() + "");
            httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
            if (API.getInstance().mExtraData != null && API.getInstance().mExtraData.getRoleId() != null) {
                httpParamsCommon.addParam("role_id", API.getInstance().mExtraData.getRoleId());
            } else {
                httpParamsCommon.addParam("role_id", "");
            }
            if (API.getInstance().mExtraData != null && API.getInstance().mExtraData.getRoleName() != null) {
                httpParamsCommon.addParam("role_name", API.getInstance().mExtraData.getRoleName());
            } else {
                httpParamsCommon.addParam("role_name", "");
            }
            httpParamsCommon.addParam("os", "android");
            signErrorParams(httpParamsCommon);

            TwHttpUtils.getInstance().post().url(BaseService.GIFT_CENTER).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                    super.onSucceed(result, originUrl, request);
                    if (result != null) {
                        httpRequestCallBack.httpRequestCallBackListener(result);
                    }
                }

                @Override
                public void onSignError(long serverTime) {
                    doGiftCenter(httpRequestCallBack);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // Failure goes only to super.onFailure. httpRequestCallBack is not called, and
                    // cancelDialog does not run.
                    super.onFailure(errorCode, errorMsg);
                }
            });

        } catch (Throwable e) {
        }
    }

    /**
     * 领取礼包
     *
     * @param httpRequestCallBack
     */
    public void dogetGiftItem(String giftId, final HttpRequestCallBack httpRequestCallBack) {
        // Claims the gift giftId for the current account and role, sending type_id, server, role
        // and language fields. A null user name is passed to addParam as null, while null role_id
        // and role_name are replaced with an empty string.
        final HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        try {
            httpParamsCommon.createCommonParams();
            httpParamsCommon.addParam("type_id", giftId);
            httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
            httpParamsCommon.addParam("serverid", API.getInstance().mExtraData.getServerId() + "");
            if (TwUserInfo.getInstance().getUserName() != null)
                httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
            else
                httpParamsCommon.addParam("uname", null);

            if (API.getInstance().mExtraData != null && API.getInstance().mExtraData.getRoleId() != null) {
                httpParamsCommon.addParam("role_id", API.getInstance().mExtraData.getRoleId());
            } else {
                httpParamsCommon.addParam("role_id", "");
            }
            if (API.getInstance().mExtraData != null && API.getInstance().mExtraData.getRoleName() != null) {
                httpParamsCommon.addParam("role_name", API.getInstance().mExtraData.getRoleName());
            } else {
                httpParamsCommon.addParam("role_name", "");
            }
            httpParamsCommon.addParam("os", "android");
            httpParamsCommon.addParam("lang", UtilCom.getSystemLang());
            signErrorParams(httpParamsCommon);

            TwHttpUtils.getInstance().post().url(BaseService.GET_GIFT).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                    super.onSucceed(result, originUrl, request);
                    if (result != null) {
                        httpRequestCallBack.httpRequestCallBackListener(result);
                    }
                }

                @Override
                public void onSignError(long serverTime) {
                    dogetGiftItem(giftId, httpRequestCallBack);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);

                }
            });

        } catch (Throwable e) {
        }
    }

    /**
     * Fetches the first ten gift records with the same account and role fields as dogetGiftItem,
     * without type_id and lang. The same Throwable catch applies, so a null mExtraData means no
     * request and no callback.
     */
    public void dogetGiftRecord(final HttpRequestCallBack httpRequestCallBack) {
        final HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        try {
            httpParamsCommon.createCommonParams();
            httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
            httpParamsCommon.addParam("page", "1");
            httpParamsCommon.addParam("pagesize", "10");
            httpParamsCommon.addParam("serverid", API.getInstance().mExtraData.getServerId() + "");
            if (TwUserInfo.getInstance().getUserName() != null)
                httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
            else
                httpParamsCommon.addParam("uname", null);

            if (API.getInstance().mExtraData != null && API.getInstance().mExtraData.getRoleId() != null) {
                httpParamsCommon.addParam("role_id", API.getInstance().mExtraData.getRoleId());
            } else {
                httpParamsCommon.addParam("role_id", "");
            }
            if (API.getInstance().mExtraData != null && API.getInstance().mExtraData.getRoleName() != null) {
                httpParamsCommon.addParam("role_name", API.getInstance().mExtraData.getRoleName());
            } else {
                httpParamsCommon.addParam("role_name", "");
            }
            httpParamsCommon.addParam("os", "android");
            signErrorParams(httpParamsCommon);

            TwHttpUtils.getInstance().post().url(BaseService.GIFT_RECORD_LIST).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                    super.onSucceed(result, originUrl, request);
                    if (result != null) {
                        httpRequestCallBack.httpRequestCallBackListener(result);
                    }
                }

                @Override
                public void onSignError(long serverTime) {
                    dogetGiftRecord(httpRequestCallBack);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                }
            });

        } catch (Throwable e) {
        }
    }

    /**
     * 请求数据
     *
     * @param httpParamsCommon
     * @param requestUrl
     * @param httpRequestCallBack
     */
    public void doHelp(HttpParamsCommon httpParamsCommon, final String requestUrl, final HttpRequestCallBack httpRequestCallBack) {

        // Generic POST with caller-built parameters. It forwards a non-null reply and calls
        // cancelDialog on both outcomes, and the failure branch never reaches httpRequestCallBack.
        try {
            signErrorParams(httpParamsCommon);
            TwHttpUtils.getInstance().post().url(requestUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                    super.onSucceed(result, originUrl, request);

                    if (result != null) {
                        httpRequestCallBack.httpRequestCallBackListener(result);
                    }

                    HhControlCenter.getInstance().cancelDialog();
                }

                @Override
                public void onSignError(long serverTime) {
                    doHelp(httpParamsCommon, requestUrl, httpRequestCallBack);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    HhControlCenter.getInstance().cancelDialog();
                }
            });

        } catch (Throwable e) {
        }
    }

    /**
     * 请求未读消息
     *
     * @param requestUrl
     * @param httpRequestCallBack
     */
    public void unreadMessage(final String requestUrl, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        // Without a uid, no request is made and the callback is never called.
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
            signErrorParams(httpParamsCommon);
            TwHttpUtils.getInstance().post().url(requestUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                    super.onSucceed(result, originUrl, request);

                    if (result != null) {
                        httpRequestCallBack.httpRequestCallBackListener(result);
                    }

                    HhControlCenter.getInstance().cancelDialog();
                }

                @Override
                public void onSignError(long serverTime) {
                    unreadMessage(requestUrl, httpRequestCallBack);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    HhControlCenter.getInstance().cancelDialog();
                }
            });

        }
    }

    /**
     * 登录成功后再读取用户信息
     *
     * @param activity
     */
    public void requestUserInfo(final Activity activity, final boolean queryRealName, final HhSurveyListener surveyListener) {
        // uname comes from the value stored under tanwan_account, not from TwUserInfo. The reply
        // is handled in the callback given to doRequestCommon, so doRequestCommon's failure policy
        // applies, and a failed request never reaches that callback.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", ImageUtils.getStringKeyForValue(activity, "tanwan_account"));

        getInstance().doRequestCommon(httpParamsCommon, BaseService.USER_INFO_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);

                        if (!jsonObject.isNull("code")) {
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                // state is read with getString, so a 200 reply without it throws
                                // into the catch below, and none of the fields after this point
                                // are stored.
                                String state = jsonData.getString("state");
                                TwBaseInfo.survey_url = jsonData.optString("survey_url");

                                String doneVip = jsonData.optString("done_vip");
                                HhUtilCenter.getInstance().updateVipStatus(doneVip);

                                TwBaseInfo.real_name_swt = jsonData.optString("real_name_swt");

                                TwBaseInfo.real_name_first_pop = jsonData.optLong("real_name_first_pop");

                                TwBaseInfo.mobile = jsonData.optString("mobile");

                                TwBaseInfo.msg_non_pop_num = jsonData.optInt("msg_non_pop_num");
                                TwBaseInfo.msg_pop_num = jsonData.optInt("msg_pop_num");
                                // realNameDeal runs only when the caller passes queryRealName. It
                                // runs after real_name_swt, real_name_first_pop and mobile are
                                // stored, so it sees the values from this reply.
                                if (queryRealName)
                                    HhUtilCenter.getInstance().realNameDeal();

                                // Message popups are fetched only when at least one of the two
                                // message counts is positive. getMsgList with "1" shows each
                                // returned message itself.
                                if (TwBaseInfo.msg_non_pop_num > 0 || TwBaseInfo.msg_pop_num > 0) {
                                    getMsgList("1", null);
                                }
                                //调查问卷
                                String doneSurvey = jsonData.getString("done_survey");
                                // done_survey, read just above with getString, is also required.
                                // Its absence throws, which skips the surveyListener call and the
                                // state check below.
                                TwBaseInfo.done_survey = "1".equals(doneSurvey);
                                if (surveyListener != null) {
                                    surveyListener.surveyResult("1".equals(doneSurvey));
                                }

                                //账号被禁用时提示并退出登录
                                if ("0".equals(state)) {
                                    // state "0" shows a dialog with no cancel button. Clicking it
                                    // dismisses the dialog, clears login status, blanks the stored
                                    // tanwan_account and tanwan_password, and calls switchAccount.
                                    // The survey, VIP and message fields above are already stored
                                    // by the time this check runs.
                                    CommonTipDialog dialog = CommonTipDialog.getInstance(activity);
                                    dialog.setCancleVisible(View.GONE);
                                    dialog.setCotent(activity.getResources().getString(UtilCom.getIdByName("string", "hh_forbidden_login_text")));
                                    dialog.setListner(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            HhCallBack.getInstance().clearLoginStatus();
                                            ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_account", "");
                                            ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_password", "");
                                            API.getInstance().switchAccount(activity);
                                        }
                                    });
                                    dialog.show();

                                    return;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询订单支付结果
     *
     * @param order_id
     */
    public void queryOrderStatus(final String order_id) {
        TwHttpRequestCenter.getInstance().queryOrderStatus(order_id, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // An empty reply becomes onPayResult(-62, ""). A 200 reply calls the listener once
                // per returned order: -63 when cp_send_status is 1, -62 otherwise. Example: two
                // orders with statuses 1 and 0 produce -63 and then -62. A non-200 code or a parse
                // exception gives -62 with "web pay cancle or error". An empty order list calls
                // nothing, and a failed request never reaches this callback.
                if (TextUtils.isEmpty(result)) {
                    if (HhCallBack.getInstance().getCallBackListener() != null) {
                        HhCallBack.getInstance().getCallBackListener().onPayResult(-62, "");
                    }
                } else {
                    try {
                        OrderStatusBean orderStatusBean = (OrderStatusBean) JsonUtils.fromJson(result, OrderStatusBean.class);
                        if (orderStatusBean != null && orderStatusBean.getCode() == 200) {
                            for (OrderStatusBean.DataBean bean : orderStatusBean.getData()) {
                                if (bean.getCp_send_status() == 1) {
                                    if (HhCallBack.getInstance().getCallBackListener() != null) {
                                        HhCallBack.getInstance().getCallBackListener().onPayResult(-63, "");
                                    }
                                } else {
                                    if (HhCallBack.getInstance().getCallBackListener() != null) {
                                        HhCallBack.getInstance().getCallBackListener().onPayResult(-62, "web pay cancle or error");
                                    }
                                }
                            }
                        } else {
                            if (HhCallBack.getInstance().getCallBackListener() != null) {
                                HhCallBack.getInstance().getCallBackListener().onPayResult(-62, "web pay cancle or error");
                            }
                        }
                    } catch (Exception e) {
                        if (HhCallBack.getInstance().getCallBackListener() != null) {
                            HhCallBack.getInstance().getCallBackListener().onPayResult(-62, "web pay cancle or error");
                        }
                    }
                }
            }
        });
    }

    public void getHistoryAccount(){

    }

    /**
     * Set while a goolePromo report is outstanding, so a second call made meanwhile does nothing.
     * It is cleared on a 200 reply, on failure, and when building the request throws.
     */
    public static boolean goolePromoLoading = false;

    /**
     * 上报谷歌预注册奖励
     *
     * @param receipt
     * @param signature
     * @param purcharseToken
     */
    public void goolePromo(final String receipt, String signature, final String purcharseToken) {
        // Runs only with a logged-in user name and no report in progress. The sign covers the time
        // in seconds, the app key, the receipt and the raw signature, while the parameter carries
        // the URL-encoded signature. Example: time 1234, key "K", receipt "r" and signature "s"
        // hash "1234Krs".
        if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUserName()) && !goolePromoLoading) {
            goolePromoLoading = true;
            try {
                long time = System.currentTimeMillis() / 1000;
                String ipStr;
                String encodedSignature = URLEncoder.encode(signature, "utf-8");

                ipStr = time + TwBaseInfo.gAppKey + receipt + signature;
                String md5 = MD5.getMD5String(ipStr);

                HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
                httpParamsCommon.createCommonParams();
                httpParamsCommon.addParam("appid", TwBaseInfo.gAppId);
                httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
                httpParamsCommon.addParam("os", "3");
                httpParamsCommon.addParam("inapp_purchase_data", receipt);
                httpParamsCommon.addParam("inapp_data_signature", encodedSignature);
                httpParamsCommon.addParam("time", time + "");
                httpParamsCommon.addParam("sign", md5);
                httpParamsCommon.addParam("username", TwUserInfo.getInstance().getUserName() + "");

                httpParamsCommon.addParam("cp_data", getCpData());
                httpParamsCommon.addParam("device_data", getDevice_Data(null));
                signErrorParams(httpParamsCommon);
                TwHttpUtils.getInstance().post().url(BaseService.GOOGLE_PRE_REG_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                        super.onSucceed(result, originUrl, request);
                        try {
                            if (TextUtils.isEmpty(result)) return;
                            JSONObject jsonObject = new JSONObject(result);
                            if (!jsonObject.isNull("code")) {
                                String code = jsonObject.getString("code");
                                if ("200".equals(code)) {
                                    // Only a 200 reply clears the flag and consumes purcharseToken
                                    // through GoogleBillingUtil. Any other reply leaves the
                                    // purchase unconsumed.
                                    goolePromoLoading = false;
                                    //消耗订单
                                    GoogleBillingUtil.getInstance().consumeAsync(UtilCom.getInfo().getActivity(), purcharseToken, null);
                                }
                            }

                        } catch (Exception e) {


                        }

                    }

                    @Override
                    public void onSignError(long serverTime) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        goolePromoLoading = false;
                        com.zenviria.mobilesdk.log.Log.d("goolePromo ret: " + errorCode + " msg: " + errorMsg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                goolePromoLoading = false;
                com.zenviria.mobilesdk.log.Log.d("happyhour", "goolePromo exception= " + e.getMessage());
                return;
            }

        }
    }

    /**
     * Needs a current activity and a non-empty uid, and returns silently without either.
     * onSignError is empty, so a sign error ends the request.
     */
    public void requestComment(String roleId, String serverId, String roleLevel) {
        Activity activity = UtilCom.getInfo().getActivity();
        if (activity == null) return;
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleLevel)) {
            ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "please submit roleId,serverId and roleLevel");
        }
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) return;
        httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
        httpParamsCommon.addParam("role_id", roleId);
        httpParamsCommon.addParam("server_id", serverId);
        httpParamsCommon.addParam("level", roleLevel);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.REQUEST_COMMENT_DIALOG).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("code")) {
                            String code = jsonObject.getString("code");
                            JSONObject data = jsonObject.getJSONObject("data");
                            String show = data.optString("show");
                        }
                    }
                } catch (Exception e) {

                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();
            }
        });
    }

    /**
     * Same fields as requestComment plus is_jump, which carries type. The reply is not passed
     * anywhere, and both success and failure only call cancelDialog.
     */
    public void subimitComment(String roleId, String serverId, String roleLevel, String type) {
        Activity activity = UtilCom.getInfo().getActivity();
        if (activity == null) return;
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roleLevel)) {
            ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "please submit roleId,serverId and roleLevel");
        }
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) return;
        httpParamsCommon.addParam("uid", TwUserInfo.getInstance().getUid());
        httpParamsCommon.addParam("role_id", roleId);
        httpParamsCommon.addParam("server_id", serverId);
        httpParamsCommon.addParam("level", roleLevel);
        httpParamsCommon.addParam("is_jump", type);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.SUBMIT_COMMONT).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HhControlCenter.getInstance().cancelDialog();
            }
        });

    }

    /**
     * 上报TA事件
     *
     * @param activity
     * @param distinctId
     * @param roleId
     * @param eventName
     * @param eventValue
     * @param superProperties
     */
    public void subimitTALog(Activity activity, String distinctId, String roleId, String eventName, String eventValue, String superProperties) {
        // Returns without sending when the activity argument is null. TA_APP_ID is then read
        // through UtilCom.getInfo().getActivity() rather than through that argument.
        if (activity == null) {
            return;
        }
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        // removeAppInstanceId is added before createCommonParams, so it is already present when
        // the common parameters are built.
        httpParamsCommon.addParam("removeAppInstanceId", "1");
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("role_id", roleId);
        httpParamsCommon.addParam("distinct_id", distinctId);
        httpParamsCommon.addParam("event_name", eventName);
        httpParamsCommon.addParam("event_value", eventValue);
        httpParamsCommon.addParam("super_properties", superProperties);
        httpParamsCommon.addParam("ta_appid", Util.getString(UtilCom.getInfo().getActivity(), "TA_APP_ID"));
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.SDK_TA_LOG_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HhControlCenter.getInstance().cancelDialog();
            }
        });

    }


    /**
     * 上报TA用户属性方法
     *
     * @param activity
     * @param distinctId
     * @param roleId
     * @param type
     * @param properties
     * @param superProperties
     */
    public void setTAProperty(Activity activity, String distinctId, String roleId, String type, String properties, String superProperties) {
        // The guard checks the current UtilCom activity rather than the activity argument, while
        // TA_APP_ID below is read from the argument. The same early removeAppInstanceId ordering
        // as subimitTALog applies.
        if (UtilCom.getInfo().getActivity() == null) {
            return;
        }
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.addParam("removeAppInstanceId", "1");
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("role_id", roleId);
        httpParamsCommon.addParam("distinct_id", distinctId);
        httpParamsCommon.addParam("type", type);
        httpParamsCommon.addParam("properties", properties);
        httpParamsCommon.addParam("super_properties", superProperties);
        httpParamsCommon.addParam("ta_appid", Util.getString(activity, "TA_APP_ID"));
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.SDK_TA_SET_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HhControlCenter.getInstance().cancelDialog();
            }
        });

    }

    /**
     * An empty orderidArray returns with no request and no callback. orderid is added before
     * createCommonParams. On success the reply is forwarded even when null. On failure only
     * cancelDialog runs, so the callback hears nothing.
     */
    public void queryOrderStatus(final String orderidArray, final HttpRequestCallBack httpRequestCallBack) {
        if (TextUtils.isEmpty(orderidArray)) {
            return;
        }
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.addParam("orderid", orderidArray);
        httpParamsCommon.createCommonParams();
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.ORDER_QUERY).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                httpRequestCallBack.httpRequestCallBackListener(result);
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                queryOrderStatus(orderidArray, httpRequestCallBack);
            }
        });
    }

    /**
     * 删除账号
     *
     * @param httpParamsCommon
     * @param requestUrl
     * @param httpRequestCallBack
     */
    public void doDeleteAccount(HttpParamsCommon httpParamsCommon, final String requestUrl, final HttpRequestCallBack httpRequestCallBack) {

        // GET with caller-built parameters. Unlike the other GET helpers here, failure calls
        // super.onFailure before cancelDialog.
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().get().url(requestUrl).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);

                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
                HhControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onSignError(long serverTime) {
                doDeleteAccount(httpParamsCommon, requestUrl, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();
            }
        });

    }

    /**
     * 请求用户VIP信息
     *
     * @param hhVipListener
     */
    public void requestUserVipInfo(final API.HhVipListener hhVipListener) {
        // Needs a logged-in user name. role_id comes from the stored roleId through toString.
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUserName())) {
            return;
        }
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
        httpParamsCommon.addParam("role_id", TwSPUtils.get(UtilCom.getInfo().getActivity(), "roleId", "").toString());
        getInstance().doRequestCommon(httpParamsCommon, BaseService.USER_INFO_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);

                        if (!jsonObject.isNull("code")) {
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));

                                // Only survey_url, real_name_swt, mobile and done_vip are stored
                                // here, fewer fields than requestUserInfo stores, and state is not
                                // checked.
                                TwBaseInfo.survey_url = jsonData.optString("survey_url");

                                TwBaseInfo.real_name_swt = jsonData.optString("real_name_swt");

                                TwBaseInfo.mobile = jsonData.optString("mobile");

                                String doneVip = jsonData.optString("done_vip");

                                HhUtilCenter.getInstance().updateVipStatus(doneVip);
                                // With a listener, the listener gets the vipValidate result and
                                // decides what to show. Without one, the VIP notice appears only
                                // when the init data has vip_sdk_pop "1" and vipValidate passes,
                                // and it is shown on the UI thread.
                                if (hhVipListener != null) {
                                    hhVipListener.showGuideDialog(HhUtilCenter.getInstance().vipValidate(result));
                                } else {
                                    if ("1".equals(InitData.getInstance().data.getVip_sdk_pop())) {
                                        if (HhUtilCenter.getInstance().vipValidate(result))
                                            UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {
                                                @Override public void run() {
                                                    VipNoticeDialog.getInstance(UtilCom.getInfo().getActivity()).show();

                                                }
                                            });
                                    }
                                }

                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交邮箱+手机等用户信息
     *
     * @param activity
     * @param mail
     * @param mobile
     * @param hhVipFormSubmitListener
     */
    public void submitVipFormData(final Activity activity, final String mail, final String mobile, final HhVipFormSubmitListener hhVipFormSubmitListener) {
        // Any successful HTTP callback counts as success for the listener, because the reply body
        // is not examined. Failure passes the code and message to fail.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("role_id", TwSPUtils.get(activity, "roleId", "").toString());
        httpParamsCommon.addParam("email", mail);
        httpParamsCommon.addParam("mobile", mobile);
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.VIP_FORM_SUBMIT).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                HhControlCenter.getInstance().cancelDialog();
                if (hhVipFormSubmitListener != null) {
                    hhVipFormSubmitListener.sucess();
                }
            }

            @Override
            public void onSignError(long serverTime) {
                submitVipFormData(activity, mail, mobile, hhVipFormSubmitListener);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HhControlCenter.getInstance().cancelDialog();
                if (hhVipFormSubmitListener != null) {
                    hhVipFormSubmitListener.fail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Success forwards the reply, possibly null, to callBack, which must be non-null. Failure
     * skips callBack and opens the real-name dialog instead.
     */
    public void vnCheck(HttpRequestCallBack callBack){
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        signErrorParams(httpParamsCommon);
        TwHttpUtils.getInstance().post().url(BaseService.VN_CHECK).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                HhControlCenter.getInstance().cancelDialog();
                callBack.httpRequestCallBackListener(result);


            }

            @Override
            public void onSignError(long serverTime) {
                vnCheck(callBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HhControlCenter.getInstance().cancelDialog();
                HhUtilCenter.getInstance().showRealNameDialog(UtilCom.getInfo().getActivity());

            }
        });

    }
    /**
     * Maps the real-name fields to server keys: uname to full_name, sex to gender, cmnd to
     * id_number, birthAddress to address, cmndAddress to issued_place and cmndDay to issued_on,
     * while phone and code keep their names. It starts from createRegistParams and runs
     * cancelDialog only on failure.
     */
    public void doVnCheckRealname(final String uname, final String phone, final String code, final String email
            , final String cmnd, final String phoneNum
            ,final String sex,final String cmndAddress,final String birthday
            ,final String birthAddress,final String cmndDay, final HttpRequestCallBack httpRequestCallBack) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createRegistParams();
        httpParamsCommon.addParam("full_name", uname);
        httpParamsCommon.addParam("email", email);
        httpParamsCommon.addParam("gender", sex);
        httpParamsCommon.addParam("id_number", cmnd);
        httpParamsCommon.addParam("birthday", birthday);
        httpParamsCommon.addParam("address", birthAddress);
        httpParamsCommon.addParam("issued_place", cmndAddress);
        httpParamsCommon.addParam("issued_on", cmndDay);
        httpParamsCommon.addParam("phone", phone);
        httpParamsCommon.addParam("code", code);
        TwHttpRequestCenter.getInstance().signErrorParams(httpParamsCommon);

        TwHttpUtils.getInstance().post().url(BaseService.VN_CHECK_SDK_URL).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                Log.e("doRegister", result);
                if (result != null) {
                    httpRequestCallBack.httpRequestCallBackListener(result);
                }
            }

            @Override
            public void onSignError(long serverTime) {
                doVnCheckRealname(uname, phone, code, email, cmnd, phoneNum
                        , sex, cmndAddress, birthday
                        , birthAddress, cmndDay, httpRequestCallBack);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();

            }
        });
    }

    /**
     * Skips signErrorParams and leaves onSignError empty. The callback receives data.total as a
     * string. A missing total reads as 0 through optInt, and a missing data object means no
     * callback. Example: {"data":{"total":12}} delivers "12".
     */
    public void doCheckOnline(HttpRequestCallBack callBack) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        TwHttpUtils.getInstance().post().url(BaseService.VN_CHECK_ONLINE).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                if (!TextUtils.isEmpty(result)){
                    try {
                        if (callBack != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject total = jsonObject.optJSONObject("data");
                            if (total != null) {
                                callBack.httpRequestCallBackListener(total.optInt("total") + "");
                            }
                        }
                    } catch (Exception e) {


                    }
                }

            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long serverTime) {

            }
        });
    }

    /**
     * isPop picks the route. "1" shows each returned message through showPopMsg and ignores
     * callBack, which is why requestUserInfo can pass null. "0" hands the raw reply to callBack
     * when it is non-null. Any other value does nothing. There is no sign-error retry.
     */
    public void getMsgList(String isPop, HttpRequestCallBack callBack) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("is_pop", isPop);
        TwHttpUtils.getInstance().post().url(BaseService.URL_MSG_LIST).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                if (TextUtils.isEmpty(result)) return;
                try {
                    if ("1".equals(isPop)) {
                        MsgListData msgListData = (MsgListData) JsonUtils.fromJson(result, MsgListData.class);
                        List<MsgListData.DataBean> dataBeans= msgListData.getData();
                        if (dataBeans==null||dataBeans.isEmpty()) return;
                        for (MsgListData.DataBean dataBean : dataBeans) {
                            HhControlCenter.getInstance().showPopMsg(UtilCom.getInfo().getActivity(), dataBean);
                        }
                    } else if ("0".equals(isPop)) {
                        if (callBack != null) {
                            callBack.httpRequestCallBackListener(result);
                        }
                    }
                } catch (Exception e) {
                    com.zenviria.mobilesdk.log.Log.d(e.getMessage());
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long serverTime) {

            }
        });
    }

    /**
     * 标记已读
     */
    public void msgRead(String msgId,HttpRequestCallBack callBack){
        // The callBack call sits inside a try with an empty catch, so a null callBack is swallowed
        // rather than crashing, and an empty reply skips the call.
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("id", msgId);
        TwHttpUtils.getInstance().post().url(BaseService.URL_MSG_READ).addMapParams(httpParamsCommon.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String result, String originUrl, TwHttpRequest request) {
                super.onSucceed(result, originUrl, request);
                try {
                    if (TextUtils.isEmpty(result)) return;
                    callBack.httpRequestCallBackListener(result);
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                HhControlCenter.getInstance().cancelDialog();

            }

            @Override
            public void onSignError(long serverTime) {

            }
        });
    }
}
