/*
 * Connects the singleton third-party API to the UnitedPlatformFun contract for
 * PlatformConstants.TanWan3. appInit checks that the app id and key resources are set. onCreate
 * then runs init, which requests the required permissions and, once they are granted, initialises
 * the SDK with a single listener. That listener receives the init, login, logout, switch-account,
 * pay and bind results. The mInit flag set by that listener gates the lifecycle, pay, account and
 * tracking calls. Login and pay outcomes are passed to the inherited loginCallback and
 * payCallback.
 */
package com.q1.sdk.platform.united.tanwan3;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.net.model.HhFireBaseData;
import com.zenviria.mobilesdk.net.model.HhPayParams;
import com.zenviria.mobilesdk.net.model.HhUserData;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.permission.PermissionApply;
import com.zenviria.mobilesdk.permission.PermissionCallBack;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ResUtils;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.ChannelType;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.user.UserInfo;
import com.q1.sdk.login.PlatformLoginCallbackExecution;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.data.LoginResultType;
import com.q1.sdk.login.server.error.BindingError;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.login.server.error.LoginErrorType;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.PayResult;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.pay.server.error.PayErrorType;
import com.q1.sdk.report.BCReportCallback;
import com.q1.sdk.report.ReportApi;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.data.EventParams;
import com.q1.sdk.united.UnitedPlatformFun;
import com.q1.sdk.united.server.extinterface.Tw3LoginExtInterface;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联运第三方支付-贪玩越南2
 */
public class Tanwan3SDK extends UnitedPlatformFun implements Tw3LoginExtInterface {

    /**
     * Last request handed to pay. The pay result handlers run later from the init listener and
     * return this object to payCallback, so a second pay made before the first result arrives
     * replaces it.
     */
    private PayParams params;
    /**
     * Set on a successful login and cleared on logout. onBindResult reads its session and user id
     * to build new LoginParams, and creates it if it is null.
     */
    private UserInfo mUserInfo;
    /**
     * Raw login result that getThirdUserInfo serialises. It is null while nobody is logged in.
     */
    private TwUserInfo twUserInfo;
    /**
     * Written only by onInitResult, so it stays false until the SDK reports that init succeeded.
     */
    private boolean mInit = false;
    /**
     * Uid of the logged-in account, returned by queryAccountInfo. It is an empty string, not null,
     * when logged out.
     */
    private String twAccount="";

    @Override
    public void appInit(CommonConfig config, Application application) {
        super.appInit(config, application);
        String twV3AppId = twV3AppId();
        String twV3AppKey = twV3AppKey();
        // If either value is empty, including when the resource lookup threw, init is marked
        // failed through setInitFail and applicationOnCreate is skipped. login and pay then report
        // TW3_INIT_ERROR via checkInitFail.
        if(TextUtils.isEmpty(twV3AppId)||TextUtils.isEmpty(twV3AppKey)){
            setInitFail();
            SDKLogger.e("初始化失败:Q1_TW_YN_TPLAY_APP_ID_INT、Q1_TW_YN_TPLAY_APP_KEY未配置");
            return;
        }
        Tanwan3Application.applicationOnCreate(application);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init works on the top activity, which it uses for the permission request and for SDK
        // init.
        init();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Lifecycle forwarding is skipped until SDK init has succeeded. onPause, onDestroy and
        // onActivityResult below follow the same rule.
        if (!mInit) return;
        API.getInstance().twOnResume(Q1ContextWrapper.getTopActivity());
    }

    @Override
    public void onPause() {
        if (!mInit) return;
        API.getInstance().twOnPause(Q1ContextWrapper.getTopActivity());
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (!mInit) return;
        API.getInstance().twOnDestroy(Q1ContextWrapper.getTopActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) return;
        API.getInstance().twOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void requestApi(ExpandData expandData, ExpandCallback expandCallback) {

    }

    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.TanWan3;
    }

    @Override
    public void login() {
        // The configuration check runs first, so a missing app id or key reports TW3_INIT_ERROR
        // rather than the generic not-init error below.
        if(checkInitFail("login 调用tanwan3 login") ){
            onLoginFailed(new LoginError(PlatformConstants.TanWan3,"1000", "开发者提示：贪玩越南平台初始化失败，请检查SDK集成是否正确。Q1_TW_YN_TPLAY_APP_ID_INT、Q1_TW_YN_TPLAY_APP_KEY必须配置", LoginErrorType.TW3_INIT_ERROR));
            return;
        }
        // Readiness here is the API's own isAPPinit flag, not mInit. The login outcome does not
        // come from this call; it arrives later in the init listener's onLoginResult.
        if (API.getInstance().isAPPinit) {
            // gameLogin is started only when the channel type is CHANNEL_TW3. For any other
            // channel the method returns without calling loginCallback.
            if(CommonConfig.getChannelType() == ChannelType.CHANNEL_TW3.getChanelCode()){
                SDKLogger.d("TwV3LoginManagerImpl:signIn, do API.getInstance().gameLogin()");
                API.getInstance().gameLogin(Q1ContextWrapper.getTopActivity());
            }
        } else {
            onLoginFailed(new LoginError(getPlatform(), "1000", "tw3 login Tw3Platform not init.", LoginErrorType.TW3_LOGIN_FAIL));
        }
    }

    @Override
    public void logout() {
        if (!mInit) return;
        SDKLogger.d("TwV3LoginManagerImpl:signOut, do API.getInstance().twLogout()");
        // The SDK reports the logout through onLogoutResult, which clears the cached user, uid and
        // user info.
        API.getInstance().twLogout(Q1ContextWrapper.getTopActivity());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void queryPurchase() {

    }


    @Override
    public void pay(PayParams params) {
        // The configuration check comes before the mInit check, so missing resources give
        // TW3_INIT_ERROR instead of TW3_PAY_FAIL.
        if(checkInitFail("pay 调用tanwan3 pay") ){
            PayError payError = new PayError(PlatformConstants.TanWan3,"1000", "开发者提示：贪玩越南平台初始化失败，请检查SDK集成是否正确。Q1_TW_YN_TPLAY_APP_ID_INT、Q1_TW_YN_TPLAY_APP_KEY必须配置", PayErrorType.TW3_INIT_ERROR);
            payCallback.onFailed(payError, params);
            return;
        }
        // Unlike login, pay checks mInit. A pay made before onInitResult(true) therefore fails at
        // once with code 1000.
        if (!mInit) {
            payCallback.onFailed(new PayError(getPlatform(), "1000", "tw3 pay Tw3Platform not init.", PayErrorType.TW3_PAY_FAIL), params);
            return;
        }
        // Stored before the SDK call, so onPaySuccess, onPayFail and onPayCancel can return the
        // same request to payCallback.
        this.params = params;
        String cpNotifyUrl = "";

        HhPayParams hhPayParams = new HhPayParams();
        hhPayParams.setServerId(String.valueOf(params.serverId));
        hhPayParams.setRoleId(params.roleId);

        if (!TextUtils.isEmpty(params.orderItem)) {
            // orderItem is split on '*' and index 4 becomes the product id. For example,
            // "a*b*c*d*P100*Gem" splits into 6 parts and gives product id "P100". With fewer than
            // five parts no product id is set, but the pay still goes ahead.
            String[] splitArr = params.orderItem.split("\\*");
            if (splitArr.length >= 5) {
                //4、5 两项为计费点ID和计费点名称
                hhPayParams.setProductId(splitArr[4]);
            } else {
                SDKLogger.w("TwV3PayMangeImpl:pay, pay order fail : goodsId or goodsName is null.");
            }
        }
        if (!TextUtils.isEmpty(params.extParams)) {
            // If extParams is not valid JSON, the JSONObject constructor throws. None of the role
            // fields or the notify URL are then set, and the pay still continues.
            try {
                // optString gives "" for a missing key, which leaves that field unset; the keys
                // after it are still read.
                JSONObject jsonObject = new JSONObject(params.extParams);
                String tmpRoleName = jsonObject.optString("roleName");
                if (!TextUtils.isEmpty(tmpRoleName)) {
                    hhPayParams.setRoleName(tmpRoleName);
                }
                String tmpRoleLevel = jsonObject.optString("roleLevel");
                if (!TextUtils.isEmpty(tmpRoleLevel)) {
                    hhPayParams.setRoleLevel(tmpRoleLevel);
                }
                String tmpServerName = jsonObject.optString("serverName");
                if (!TextUtils.isEmpty(tmpServerName)) {
                    hhPayParams.setServerName(tmpServerName);
                }
                cpNotifyUrl = jsonObject.optString("notifyUrl");
            } catch (JSONException e) {
                e.printStackTrace();
                SDKLogger.w("TwV3PayMangeImpl:pay, parse params.extParams fail, error msg:" + e.getMessage());
            }
        }
        hhPayParams.setCpOrderId(params.orderNo);
        //ext1 默认用appId
        hhPayParams.setExt1(twV3AppId());
        //ext2 默认用金额
        hhPayParams.setExt2(params.money);
        // ext3 is set only when extParams supplied a non-empty notifyUrl; otherwise it stays unset
        // and a warning is logged.
        if (!TextUtils.isEmpty(cpNotifyUrl)) {
            hhPayParams.setExt3(cpNotifyUrl);
            SDKLogger.d("TwV3PayMangeImpl:pay, notifyUrl = " + cpNotifyUrl);
        } else {
            SDKLogger.w("TwV3PayMangeImpl:pay, notifyUrl is null.");
        }

        // The outcome arrives asynchronously in the init listener's onPayResult.
        API.getInstance().twPay(Q1ContextWrapper.getTopActivity(), hhPayParams);
    }

    @Override
    public String queryAccountInfo() {
        // Returns "" before login and after logout.
        return twAccount;
    }

    @Override
    public void switchAccount() {
        if (!mInit) return;
        SDKLogger.d("TwV3LoginManagerImpl:switchAccount, do API.getInstance().switchAccount()");
        API.getInstance().launchAccountPage(Q1ContextWrapper.getTopActivity(), true);
    }

    @Override
    public void showCustomerService() {
        if (!mInit) return;
        SDKLogger.d("TwV3LoginManagerImpl:showCustomerService, API.getInstance().launchAccountPage()");
        API.getInstance().showCustomerService(Q1ContextWrapper.getTopActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!mInit) return;
        // Passes the Android permission results on to PermissionApply, which issued the permission
        // request in init.
        PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void trackUserEvent(EventParams params) {
        if (!mInit) return;
        HhUserData hhUserData = new HhUserData();
        // Only six action names are mapped to platform event names. Any other action returns here
        // without submitting anything.
        if (params.getAction().equals("create")) {
            hhUserData.setEvent_name("game_create_role");
        } else if (params.getAction().equals("selectServer")) {
            hhUserData.setEvent_name("game_select_server");
        } else if (params.getAction().equals("upgrade")) {
            hhUserData.setEvent_name("game_level_up");
        } else if (params.getAction().equals("login")) {
            hhUserData.setEvent_name("game_enter");
        } else if (params.getAction().equals("game_tutorial_completion")) {
            hhUserData.setEvent_name("game_tutorial_completion");
        } else if (params.getAction().equals("logout")) {
            hhUserData.setEvent_name("game_logout");
        } else {
            //不是本SDK要处理的业务事件
            return;
        }
        // Server id and role level are sent as strings. moneyNum starts at 0 and may be overridden
        // from extra.
        hhUserData.setServerId(String.valueOf(params.getServerId()));
        hhUserData.setServerName(params.getServerName());
        hhUserData.setRoleId(params.getRoleId());
        hhUserData.setRoleName(params.getRoleName());
        hhUserData.setRoleLevel(String.valueOf(params.getRoleLevel()));
        hhUserData.setMoneyNum(0);
        //moneyNum 在extra里面
        String extra = params.getExtra();
        String moneyNum;//可能包含的额外字段
        try {
            if (!TextUtils.isEmpty(extra)) {
                // extra is read as semicolon-separated key=value pairs. For example,
                // "vip=3;moneyNum=120" sets moneyNum to 120. A pair without exactly one '=' is
                // skipped, and a later moneyNum pair overrides an earlier one.
                String[] keyAndValues = extra.split(";");
                for (String keyAndValue : keyAndValues) {
                    if (keyAndValue == null) {
                        continue;
                    }
                    String[] split = keyAndValue.split("=");
                    if (split.length != 2) {
                        continue;
                    }
                    String key;
                    String value;
                    if ((key = split[0]) == null || (value = split[1]) == null) {
                        continue;
                    }
                    if (TextUtils.equals(key, "moneyNum")) {
                        moneyNum = value;
                        // A non-numeric value throws NumberFormatException, which is caught below.
                        // That ends the loop, keeps the moneyNum already set, and the event is
                        // still submitted.
                        hhUserData.setMoneyNum(Integer.parseInt(moneyNum));
                    }
                }
            }
        } catch (Exception e) {
            SDKLogger.w("TwV3Reporter:trackUserEvent, 处理moneyNum字段出错:" + e.getMessage());
        }
        API.getInstance().twSubmitExtendData(hhUserData);
    }

    @Override
    public void trackEvent(EventParams params) {
        if (!mInit) return;
        HhUserData hhUserData = new HhUserData();
        // Unlike trackUserEvent, the action is passed through unchanged as the event name and
        // moneyNum is always 0.
        hhUserData.setEvent_name(params.getAction());
        hhUserData.setServerId(String.valueOf(params.getServerId()));
        hhUserData.setServerName(params.getServerName());
        hhUserData.setRoleId(params.getRoleId());
        hhUserData.setRoleName(params.getRoleName());
        hhUserData.setRoleLevel(String.valueOf(params.getRoleLevel()));
        hhUserData.setMoneyNum(0);
        API.getInstance().twSubmitExtendData(hhUserData);
    }

    @Override
    public void reportHhsdkEvent(String eventName) {
        SDKLogger.d("reportHhsdkEvent, eventName:" + eventName);
        // Neither this method nor the two report methods below check mInit, and they use the main
        // activity rather than the top one.
        API.getInstance().reportHhsdkEvent(Q1ContextWrapper.getMainActivity(), eventName);
    }

    @Override
    public void reportFirebaseEvent(String eventName, HashMap<String, Object> map) {
        SDKLogger.d("reportFirebaseEvent, eventName:" + eventName + "  map:" + GsonUtils.toJson(map));
        HhFireBaseData hhFireBaseData = new HhFireBaseData();
        hhFireBaseData.setType(eventName);
        hhFireBaseData.setMap(map);
        API.getInstance().reportFirebaseEvent(hhFireBaseData);
    }

    @Override
    public void reportAppsfEvent(String eventName, HashMap<String, Object> map) {
        SDKLogger.d("reportAppsfEvent, eventName:" + eventName + "  map:" + GsonUtils.toJson(map));
        API.getInstance().reportAppsfEvent(Q1ContextWrapper.getMainActivity(), eventName, map);
    }


    @Override
    public String getThirdUserInfo() {
        // Returns "" rather than null when nobody is logged in; otherwise the whole TwUserInfo is
        // serialised with Gson.
        if (twUserInfo == null) {
            return "";
        }
        return new Gson().toJson(twUserInfo);
    }

    /**
     * Called from onCreate. It calls hhInitFacebook, sets up permissions and then registers the
     * report callback. The SDK itself is initialised only inside the permission callback, so mInit
     * stays false if the required permissions are not granted.
     */
    private void init() {
        Activity activity = Q1ContextWrapper.getTopActivity();

        API.getInstance().hhInitFacebook(activity);
        PermissionApply.getInstance().initPermission();
        PermissionApply.getInstance().checkStartMustPermission(activity, new PermissionCallBack.PermissionCallBackListener() {
            @Override
            public void onPCBResult(boolean granted) {
                if (granted) {
                    // hhInitSDK runs only while isAPPinit is false. If that flag is already true,
                    // no listener is registered for this instance and mInit is not set here.
                    if (!API.getInstance().isAPPinit) {
                        API.getInstance().openRealNameFloatView(true);
                        //初始化
                        API.getInstance().hhInitSDK(Q1ContextWrapper.getTopActivity(), new HhCallBack.HhCallBackListener() {
                            @Override
                            public void onInitResult(boolean isSuccess) {
                                SDKLogger.d("TwV3LoginManagerImpl:init:onInitResult, init b=" + isSuccess);
                                // Set to the init result. Until an init succeeds, pay fails
                                // and every lifecycle and track call that checks mInit is
                                // dropped silently.
                                mInit = isSuccess;
                            }

                            @Override
                            public void onLoginResult(TwUserInfo userInfo) {
                                SDKLogger.d("TwV3LoginManagerImpl:init:onLoginResult");
                                // A login counts as successful only with a non-null user and a
                                // non-empty token. Otherwise loginCallback receives TW3_LOGIN_FAIL
                                // with code 1002.
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
                                    twUserInfo = userInfo;
                                    twAccount = userInfo.getUid();
                                    mUserInfo = new UserInfo(PlatformConstants.TanWan3.getPlatformCode());
                                    mUserInfo.setSession(userInfo.getToken());
                                    mUserInfo.setUserId(userInfo.getUid());

                                    String whiteListFlag = userInfo.getUpgrade();
                                    String tmpChannel;
                                    // openInfo becomes "1" only when getUpgrade() returns exactly
                                    // "1"; any other value, including empty, gives the user type
                                    // of PlatformConstants.TanWan.
                                    if (TextUtils.isEmpty(whiteListFlag) || !TextUtils.equals(whiteListFlag, "1")) {
                                        tmpChannel = PlatformConstants.TanWan.getUserType();
                                    } else {
                                        tmpChannel = whiteListFlag;
                                    }
                                    LoginParams loginParams = new LoginParams.LoginParamsBuilder()
                                            .token(userInfo.getToken())
                                            .openAppId(twV3AppId())
                                            .userId(userInfo.getUid())
                                            .openInfo(tmpChannel)
                                            .constants(PlatformConstants.TanWan3)
                                            .build();
                                    onLoginSucceed(loginParams);
                                    SDKLogger.d("TwV3LoginManagerImpl:init:onLoginResult, userInfo = " + GsonUtils.toJson(userInfo));

                                } else {
                                    SDKLogger.w("TwV3LoginManagerImpl:init:onLoginResult, userInfo or token is null");
                                    onLoginFailed(new LoginError(getPlatform(), "1002", "tw3 login userinfo or token is null.", LoginErrorType.TW3_LOGIN_FAIL));
                                }
                            }

                            @Override
                            public void onLogoutResult() {
                                SDKLogger.d("TwV3LoginManagerImpl:init:onLogoutResult");
                                if (mUserInfo != null) {
                                    mUserInfo = null;
                                }
                                // After this, queryAccountInfo and getThirdUserInfo both return
                                // "". No callback goes to loginCallback on logout.
                                twUserInfo = null;
                                twAccount = "";
                            }

                            @Override
                            public void onAccountUpgrade(TwUserInfo userInfo) {
                                SDKLogger.d("TwV3LoginManagerImpl:init:onAccountUpgrade, " + userInfo.getWhiteListFlag() + " uid = " + userInfo.getUid() + " token = " + userInfo.getToken());
                            }

                            @Override
                            public void onSwitchAccount() {
                                SDKLogger.d("TwV3LoginManagerImpl:init:onSwitchAccount");
                                // Reopens the login choice and then reports LoginParams with the
                                // LOGOUT result type through onLoginSucceed. The switch therefore
                                // reaches the game as a logout on the success path.
                                API.getInstance().chooselogin(activity, false);
                                LoginParams loginParams = new LoginParams.LoginParamsBuilder()
                                        .constants(PlatformConstants.TanWan3)
                                        .loginResultType(LoginResultType.LOGOUT)
                                        .build();
                                onLoginSucceed(loginParams);
                            }

                            @Override
                            public void onPayResult(int code, String msg) {
                                SDKLogger.d("TwV3LoginManagerImpl:init:onPayResult , result Code = " + code);
                                // Codes -63, -62 and -61 map to success, failure and cancel, as
                                // the log lines show. Any other code is only logged, and
                                // payCallback is not called.
                                if (code == -63) {
                                    SDKLogger.d("TwV3LoginManagerImpl:init:onPayResult , 贪玩v3 支付成功");
                                    onPaySuccess(code, msg);
                                } else if (code == -62) {
                                    SDKLogger.i("TwV3LoginManagerImpl:init:onPayResult , 贪玩v3 支付失败:" + msg);
                                    onPayFail(code, msg);
                                } else if (code == -61) {
                                    SDKLogger.d("TwV3LoginManagerImpl:init:onPayResult , 贪玩v3 支付取消");
                                    onPayCancel();
                                }
                            }

                            @Override
                            public void onBindResult(String result) {
                                SDKLogger.d("TwV3LoginManagerImpl:init:onBindResult , result  = " + result);
                                // Only the result "1" counts as bound. It creates mUserInfo if
                                // needed, updates the binding state and reports a login success
                                // with notBcBinding set. Any other result is reported as a bind
                                // failure, and loginCallback is not called.
                                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                                    if (mUserInfo != null) {
                                        mUserInfo.setUserTypeList(result);
                                    } else {
                                        mUserInfo = new UserInfo(PlatformConstants.TanWan3.getPlatformCode());
                                        mUserInfo.setUserTypeList(result);
                                    }
                                    SDKReporterUtils.bindSuc(PlatformConstants.TanWan3.getOldPlatformTag());
                                    LoginParams loginParams = new LoginParams.LoginParamsBuilder()
                                            .token(mUserInfo.getSession())
                                            .openAppId(twV3AppId())
                                            .notBcBinding(true)
                                            .userId(mUserInfo.getUserId())
                                            .openInfo(result)
                                            .constants(PlatformConstants.TanWan3)
                                            .build();
                                    //更新绑定状态
                                    if(Tanwan3SDK.this.loginCallback!=null){
                                        ((PlatformLoginCallbackExecution)loginCallback).updateBinding(true);
                                    }
                                    onLoginSucceed(loginParams);
                                } else {
                                    BindingError bindingError = new BindingError(PlatformConstants.TanWan3, "1002", result, LoginErrorType.TW_LOGIN_FAIL);
                                    SDKReporterUtils.bindFail(PlatformConstants.TanWan3.getOldPlatformTag(), bindingError.getErrorCode(), bindingError.getZhTipMessage(), bindingError.getDevCode(), bindingError.getErrorMessage());
                                }
                            }


                        });
                    }
                }
            }
        });

        // Routes ReportApi's third-party user and track events into trackUserEvent and trackEvent,
        // which still drop them until mInit is true. Start events are ignored.
        ReportApi.setBcReportCallback(new BCReportCallback() {
            @Override
            public void trackThirdStartEvent(EventParams params) {

            }

            @Override
            public void trackThirdUserEvent(EventParams params) {
                Tanwan3SDK.this.trackUserEvent(params);
            }

            @Override
            public void trackThirdTrackEvent(EventParams params) {
                Tanwan3SDK.this.trackEvent(params);
            }
        });

        // Logged as soon as setup has been requested, before the permission and init callbacks
        // run, so it does not mean the SDK is ready.
        SDKLogger.d("Tanwan3 login 初始化成功");
    }


    protected void onLoginSucceed(LoginParams loginParams) {
        SDKLogger.d(" Tanwan3 login Suc, loginParams = " + GsonUtils.toJson(loginParams));
        // When loginCallback is null, the result is only logged.
        if (this.loginCallback != null) {
            this.loginCallback.onSucceed(loginParams);
        }
    }

    protected void onLoginFailed(LoginError loginError) {

        SDKLogger.d("Tanwan login failed, errorCode =" + loginError.getErrorCode() + " , msg = " + loginError.getErrorMessage());

        if (loginCallback != null) {
            loginCallback.onFailed(loginError);
        }
    }

    private void onPaySuccess(int code, String msg) {
        // Reports result "0" with the localized success message. The SDK's code and msg are not
        // passed on.
        String payMessage = PayErrorType.PAY_SUCCESS.getMultiLanguage().getLanguage();
        PayResult payResult = new PayResult(this.params);
        payResult.setResult("0");
        payResult.setMessage(payMessage);

        if (this.payCallback != null) {
            this.payCallback.onPaySucceed(payResult);
        }
    }


    private void onPayFail(int code, String msg) {
        // Fallback used when msg is empty. For example, code -62 with an empty msg gives "code:-62
        // msg:TanWan V3 pay fail.".
        if (TextUtils.isEmpty(msg)) {
            msg = "TanWan V3 pay fail.";
        }
        if (this.payCallback != null) {
            this.payCallback.onFailed(new PayError(getPlatform(), code, "code:" + code + " msg:" + msg, PayErrorType.TW3_PAY_FAIL), params);
        }
    }

    private void onPayCancel() {
        if (this.payCallback != null) {
            // Cancel is reported with code "1002" and an empty message, together with the stored
            // request.
            this.payCallback.onCancel(new PayError(this.getPlatform(), "1002", "", PayErrorType.TW3_PAY_CANCEL), params);
        }
    }

    private String twV3AppId(){
        try{
            // Reads an integer resource and turns it into a string. Any Exception or Error, such
            // as a missing resource, yields "", which appInit treats as not configured.
            String appId = String.valueOf(context.getResources().getInteger(R.integer.Q1_TW_YN_TPLAY_APP_ID_INT));
            //未配置时视为空
            if(appId.equals("Q1_TW_YN_TPLAY_APP_ID_INT")){
                appId = "";
            }
            return appId;
        }catch (Exception e){
            return "";
        }catch (Error e){
            return "";
        }
    }

    private String twV3AppKey(){
        try{
            // Any Throwable yields "", so a key that cannot be read also counts as not configured.
            return ResUtils.getStringValue(context,"Q1_TW_YN_TPLAY_APP_KEY");
        }catch (Throwable e){
            return "";
        }
    }
}
