/*
 * Handles Facebook sign-in for the SDK and turns a Facebook identity into a session on the SDK's
 * own server. initFaceBook registers a callback on the Facebook LoginManager. loginFacebook either
 * reuses a stored uid, token and business token, or starts a read-permission login. That login's
 * success goes through getGraphuser, which fetches token_for_business, saves all three values and
 * calls autoLogin. autoLogin posts them with the device id to the third-party login endpoint, then
 * finishes either a fresh login or a bind of the current account, depending on the shared
 * TwBaseInfo.createAccount flag. initFaceBook must run first, and the host activity must forward
 * its results to setFacebookCallBack.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HhUtilCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.TwLoginControl;
import com.zenviria.mobilesdk.custom.CustProgressDialog;
import com.zenviria.mobilesdk.floatView.RealNameFloatView;
import com.zenviria.mobilesdk.floatView.TwFloatView;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.titok.TtokControl;
import com.zenviria.mobilesdk.titok.TtokeCheckUtil;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook 登陆
 */
public class FaceBookUtil {

    /**
     * Lazily created single instance returned by getInstance; all login state in the fields below
     * lives on it.
     */
    private static FaceBookUtil mInstance;

    private String TAG = "gamesdk";

    private CustProgressDialog mProgressdialog;
    /**
     * Activity from the last initFaceBook call; loginFacebook, getGraphuser and autoLogin use it
     * for the login screen and preferences, so it is null until initFaceBook has run.
     */
    private Activity mActivity;

    /**
     * Static, so initCallbackManager can replace it without the instance; whichever manager was
     * created last receives the results passed to setFacebookCallBack.
     */
    public static CallbackManager callbackManager;

    /**
     * Records whether one Facebook error has been seen since the last initFaceBook: the first
     * error retries with web-only login, the second falls back.
     */
    boolean isfirstFail = false;
    /**
     * Set from outside this class; autoLogin reads it to report callback type "2" for an account
     * switch and "1" otherwise.
     */
    public static boolean isSwitchAccount = false;

    private FaceBookUtil() {
    }

    /**
     * The unlocked check serves the common case, and the locked re-check makes two threads racing
     * on the first call create a single instance.
     */
    public static FaceBookUtil getInstance() {

        if (mInstance == null) {
            synchronized (FaceBookUtil.class) {
                if (mInstance == null) {
                    mInstance = new FaceBookUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Resets the retry state, initializes the Facebook SDK only if it is not yet initialized, and
     * registers the login callback on a fresh CallbackManager; calling it again replaces the
     * manager and registers a new callback.
     */
    public void initFaceBook(final Activity activity) {
        mActivity = activity;
        isfirstFail = false;  //每次初始化时改为false

        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
        }
        // A new manager on every call; results routed through setFacebookCallBack go to this one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                //Facebook 国际版登陆
                API.CTRL_TYPE = API.CTRL_LOGIN;

                // If any part of the token is missing, the result is unusable; the failure is
                // reported to the server and the flow stops here with no fallback login.
                if (null == loginResult
                        || null == loginResult.getAccessToken()
                        || null == loginResult.getAccessToken().getUserId()
                        || null == loginResult.getAccessToken().getToken()) {

                    HhControlCenter.getInstance().updateExceptionToServer("FacebookException null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken() ", "exception");
                    android.util.Log.e("gamesdk", "null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken()");
                    return;
                }

                // The token is complete, so the next step is the Graph request that fetches
                // token_for_business.
                getGraphuser(loginResult);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "FacebookException:"+error.getMessage());

                HhControlCenter.getInstance().updateExceptionToServer("FacebookException , arg0 : "+error.getMessage(), "exception");

                // Example: the first onError after init sets isfirstFail and calls setBehavior,
                // which forces WEB_ONLY and logs in again. A second onError skips the retry and
                // starts visitor login only when createAccount is "1".
                if(!isfirstFail){       //失败后 自动以web登录
                    isfirstFail = true;
                    setBehavior();
                }else{                                              //再次失败，改用游客登录
                    if("1".equals(TwBaseInfo.createAccount)){
                        SwitchVisitorUtil.visitorLogin();
                    }
                    // In the second-error branch, the flag goes back to "1", so a failed bind
                    // attempt leaves later attempts in login mode.
                    TwBaseInfo.createAccount = "1";
                }
            }

            @Override
            public void onCancel() {
                Log.dDebug("onCancel facebook login");

                // Wipes all WebView cookies, so the next web-based Facebook login starts without a
                // saved session; createInstance comes first because the sync manager's getInstance
                // needs it.
                CookieSyncManager.createInstance(activity);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();

                // A cancel also puts the flow back into login mode.
                TwBaseInfo.createAccount = "1";
            }
        });
    }

    /**
     * Static variant: initializes the SDK if needed and makes a fresh manager without registering
     * the login callback, overwriting the shared field that setFacebookCallBack uses.
     */
    public static CallbackManager initCallbackManager(Activity activity){
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
        }
        callbackManager = CallbackManager.Factory.create();
        return callbackManager;
    }

    /**
     * Called from the host activity's onActivityResult; the Facebook SDK then invokes the callback
     * registered on this manager. It throws NullPointerException if no manager has been created
     * yet.
     */
    public void setFacebookCallBack(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);//RequestCode FACEBOOK
    }


    /**
     * isFirst true tries a silent login from the saved credentials; false always logs out and
     * shows the Facebook login.
     */
    public void loginFacebook(boolean isFirst) {

        try {

            // Float views are torn down only in login mode ("1"); during a bind they stay on
            // screen.
            if (TwFloatView.getInstance() != null && TwBaseInfo.createAccount.equals("1")) {
                TwFloatView.getInstance().onDestroyFloatView();
            }
            if (RealNameFloatView.getInstance() != null && TwBaseInfo.createAccount.equals("1")) {
                RealNameFloatView.getInstance().onDestroyFloatView();
            }

            if(isFirst){
                API.CTRL_TYPE = API.CTRL_FACEBOOK;     //web登录
                String facebook_id = ImageUtils.getStringKeyForValue(mActivity, "tanwan_facebook_uid");
                String accessTocken = ImageUtils.getStringKeyForValue(mActivity, "tanwan_facebook_token");
                String accessTockenBusiness = ImageUtils.getStringKeyForValue(mActivity, "tanwan_facebook_tokenfbus");

                // All three saved values are needed; if any one is empty, for example a business
                // token that was never saved, the flow falls back to the interactive login.
                if(TextUtils.isEmpty(facebook_id)||TextUtils.isEmpty(accessTocken)||TextUtils.isEmpty(accessTockenBusiness)){
                    LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
                }else{
                    autoLogin(facebook_id, accessTocken, accessTockenBusiness);
                }
            }else{
                // Logging out first clears the current Facebook access token, so the login that
                // follows does not reuse the existing session.
                facebookLogout();

                API.CTRL_TYPE = API.CTRL_FACEBOOK;     //web登录
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
            }

        } catch (Throwable e) {
            // Any failure here, including one thrown by the Facebook SDK, is only logged.
            Log.e("loginFacebook "+e.toString());
        }
    }


    /**
     * Used as the retry after the first error; the web-only behavior stays set on the shared
     * LoginManager for every later login too.
     */
    public void setBehavior(){
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        loginFacebook(false);
    }

    //facebook登录成功后，通过facebook回调获得用户相关信息
    public void getGraphuser(final LoginResult loginResult) {
        // Me request that asks only for token_for_business (set below) and runs asynchronously.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {

                        if (null != object) {                   //向自己后台发送登录请求
                            android.util.Log.i(TAG, "jsonobject" + object);
                            // optString returns an empty string when the field is absent, so a
                            // missing business token leads to no save, no server login and no
                            // fallback.
                            String tokenForBusiness = object.optString("token_for_business");
                            android.util.Log.i(TAG, "fb email token_for_business===>" + tokenForBusiness);

                            if(!TextUtils.isEmpty(tokenForBusiness)){
                                String facebook_id = loginResult.getAccessToken().getUserId();
                                String accessTocken = loginResult.getAccessToken().getToken();

                                // Saved before the server call, so the next loginFacebook(true)
                                // can skip the Facebook screen.
                                ImageUtils.setSharePreferences(mActivity, "tanwan_facebook_uid",facebook_id);
                                ImageUtils.setSharePreferences(mActivity, "tanwan_facebook_token",accessTocken);
                                ImageUtils.setSharePreferences(mActivity, "tanwan_facebook_tokenfbus",tokenForBusiness);

                                autoLogin(facebook_id,accessTocken,tokenForBusiness);

                            }
                            return;
                        } else {         //facebook登录异常处理
                            // A null object means the Graph request failed; the flow falls back to
                            // visitor login and reports the error message.
                            SwitchVisitorUtil.visitorLogin();
                            HhControlCenter.getInstance().updateExceptionToServer("FacebookException graphrequest : " + response.getError().getErrorMessage(), "exception");

                            Log.i("" + response.getError().getErrorMessage());
                            return;
                        }
                    }
                });
        // The fields parameter limits the Graph response to token_for_business.
        Bundle bundle = new Bundle();
        bundle.putString("fields", "token_for_business");
        request.setParameters(bundle);
        request.executeAsync();
    }

    /**
     * Asks the Graph API for the user's friends with id and name, using the current access token;
     * the response is only logged.
     */
    public void getAppFriends() {
        Bundle params = new Bundle();
        params.putString("fields", "id,name");
        GraphRequest meRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", params, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.i(TAG, "getAppFriends response=" + response.toString());
            }
        });
        meRequest.executeAsync();
    }

    //获取可标记的好友
    public void getTaggable_friends() {
        // The field list, including the nested picture url, is written into the path, so no
        // parameter bundle is passed; the response is only logged.
        String taggable_friends = "/me/taggable_friends?fields=id,name,picture{url}";
        GraphRequest meRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), taggable_friends, null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.i(TAG, "response=" + response.toString());
            }
        });
        meRequest.executeAsync();
    }


    /**
     * 登录后 获取facebook基本信息
     */
    public void updateUI(LoginResult loginResult) {
        // Same completeness checks as onSuccess, but failures here are only logged locally, not
        // reported to the server.
        if (null == loginResult || null == loginResult.getAccessToken() || null == loginResult.getAccessToken().getUserId() || null == loginResult.getAccessToken().getToken()) {
            android.util.Log.e("gamesdk", "null=arg0||null!=arg0.getAccessToken()||null!=arg0.getAccessToken().getUserId()||null!=arg0.getAccessToken().getToken()");
            return;
        }
        getGraphuser(loginResult);
    }

    /**
     * 拼接第三方登录请求参数（JSON）
     * @return
     */
    private String getTanwanLoginParam(String facebook_id,String accessTocken,String accessTockenBusiness,String alluuidJsonStr){

        // JSONObject.put with a null value removes the key, so a null argument is left out of the
        // JSON instead of being sent as null.
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("openid",facebook_id);
            paramJson.put("access_token",accessTocken);
            paramJson.put("token_for_business",accessTockenBusiness);
            // Produces an object like
            // {"openid":"123","access_token":"abc","token_for_business":"xyz","uuid":"dev1"}.
            paramJson.put("uuid",alluuidJsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return paramJson.toString();
    }

    /**
     *  用facebook返回的用户id和accesstoken等向自己的服务器去登录，
     *  成功后返回的内容放到TwUserInfo中
     *
     * @param facebook_id
     * @param accessTocken
     * @param accessTockenBusiness
     */
    public void autoLogin(String facebook_id,String accessTocken,String accessTockenBusiness){

        // Device id sent along with the Facebook credentials.
        String  currentUUID = UtilCom.getOnlyDevice();  //获取设备号提交

        String param = getTanwanLoginParam(facebook_id, accessTocken,accessTockenBusiness,currentUUID);

        // Posts the JSON with the type argument "2"; the callback parses the response body as
        // JSON.
        TwHttpRequestCenter.getInstance().doThirdLogin(param, "2", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String response) {

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);

                    // getInt throws JSONException when code is missing or not a number; the catch
                    // below swallows it, so a malformed response ends the flow silently.
                    int code = jsonObject.getInt("code");

                    // In login mode, the previous login status is cleared before the new user
                    // fields are stored.
                    if (code == 200) {
                        //1.移除所有访客相关信息
                        if("1".equals(TwBaseInfo.createAccount)){
                            API.getInstance().clearLoginStatus(mActivity);
                        }

                        JSONObject json = jsonObject.getJSONObject("data");

                        // sdkUserID fills both the uid and the third-party uid. Each getString
                        // throws if its key is missing, which stops everything after it, while
                        // fields already set stay set.
                        TwUserInfo.getInstance().setUid(json.getString("sdkUserID"));
                        TwUserInfo.getInstance().setUserName(json.getString("username"));
                        TwUserInfo.getInstance().setToken(json.getString("token"));
                        TwUserInfo.getInstance().setThirdUid(json.getString("sdkUserID"));
                        TwUserInfo.getInstance().setLoginType(json.getString("type"));
                        TwUserInfo.getInstance().setUpgrade(json.getString("upgrade"));
                        TwUserInfo.getInstance().setCreateAccount(TwBaseInfo.createAccount);

                        HhUtilCenter.getInstance().saveUserInfo(json.getString("sdkUserID"),json.getString("username"));

                        //1普通登录 2切换账户
                        String callbackType = "";
                        if(isSwitchAccount){
                            callbackType = "2";
                        }else{
                            callbackType = "1";
                        }

                        TwUserInfo.getInstance().setCallbackType(callbackType); //切换账号需要一个单独的值

                        // The account name and the password returned by the server are saved to
                        // the app-context preferences.
                        ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_account", json.getString("username"));
                        ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_password", json.getString("pwd"));

                        //    Facebook登录 存入tanwan_login_type的值为 3
                        API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "3");
                        // The float view is started in both login and bind mode.
                        HhUtilCenter.getInstance().startFloatView(mActivity);
                        //打开实名认证
                        TwLoginControl.getInstance().startRealNameFloatView(UtilCom.getInfo().getActivity());

                        // 登录
                        if("1".equals(TwBaseInfo.createAccount)){
                            // In login mode, the visitor credentials are cleared because the
                            // session now belongs to the Facebook account.
                            ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_visitor_account", "");
                            ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_visitor_password", "");

                            if (HhCallBack.getInstance().getCallBackListener() != null) {

                                // The listener receives the user info; loginSuccessDeal runs only
                                // when a listener exists.
                                HhCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                                //登录成功后处理
                                HhUtilCenter.getInstance().loginSuccessDeal();

                            } else {
                                Log.d("gamesdk", "callback listener is null");
                                HhControlCenter.getInstance().updateExceptionToServer("callback listener is null", "exception");
                            }

                            //登录成功提示
                            HhControlCenter.getInstance().showLoginSuccessTip();

                            //事件统计，登陆
                            AppsFlyerUtil.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());

                            //AUTO登录，如果打开了切换账号，切换后登录，需要关闭切换账号弹出框
                            try {
                                // Any exception here, such as a null subject, is ignored, so the
                                // tracking that follows still runs.
                                if(API.getInstance().getSdkSubject().equals(API.HH_AUTO_SUBJECT)){
                                    HhUtilCenter.getInstance().dismissSwitchDialog();
                                }
                            }catch (Exception e){}

                            //事件统计，注册埋点
                            if("1".equals(json.optString("reg"))){
                                // Runs only when "reg" is "1"; optString gives an empty string
                                // when it is missing, so no registration events fire. getString on
                                // userID throws if that key is absent, which skips the reset of
                                // createAccount.
                                HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_fb_success");

                                HashMap pram = new HashMap<>();
                                pram.put("registration_method","fb");
                                pram.put("uid",""+json.getString("userID"));
                                FirebaseUtil.getInstance().registerEvnet(pram);

                                AppsFlyerUtil.getInstance().onTrackEvent(UtilCom.getInfo().getActivity(), "af_register_fb_success", new HashMap<>());

                                //Titok调用评估激活接口（注册）
                                if(TtokeCheckUtil.getInstance().hasTtok(UtilCom.getInfo().getActivity())){
                                    TtokControl.getInstance().eventReport("Registration",null);
                                }

                            }

                        }else{ // 绑定账号
                            // Bind mode: the listener receives the upgrade value instead of a
                            // login result.
                            if (HhCallBack.getInstance().getCallBackListener() != null) {
                                HhCallBack.getInstance().getCallBackListener().onBindResult(json.getString("upgrade"));
                            }
                            //绑定成功的奖励
                            HhControlCenter.getInstance().bindGift(UtilCom.getInfo().getActivity());
                            //绑定成功统计
                            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_bind_fb_success");
                            // 更新用户信息
                            TwUserInfo.getInstance().setUid(json.getString("sdkUserID"));
                            // Only the uid and username are updated here; the other fields were
                            // already set above.
                            TwUserInfo.getInstance().setUserName(json.getString("username"));
                            // The user-center and bind dialogs are removed for every subject
                            // except the auto one.
                            if(!API.HH_AUTO_SUBJECT.equals(API.getInstance().getSdkSubject())){
                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhUserCenterDialog");//移除弹窗
                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "accountbindpage");//移除更换账号弹窗，返回用户中心
                            }

                            //执行绑定的回调后，删除游客账号
                            bindSuccessDealUser();
                        }

                        //重置为创建的初始值
                        TwBaseInfo.createAccount = "1";

                    } else {
                        // For any non-200 code, the server message is shown as a toast, and
                        // createAccount is left unchanged on this path.
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 执行绑定的回调后，删除游客账号
     * 先获取游客账号名，遍历账号列表，
     */
    private void bindSuccessDealUser(){
        // The visitor account name comes from the preferences that autoLogin clears in login mode.
        String visitoraccount =  ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(),"tanwan_visitor_account");
        //游戏列表中的值
        List<LoginInfo> history = HhControlCenter.getInstance().getLoginInfos();
        //在已登陆过的账号列表中去除游客账号，并赋值新的账号列表值
        if(!TextUtils.isEmpty(visitoraccount)){
            // The match is removed through the list and the loop breaks at once, so the iterator
            // is never advanced after the change; only the first matching entry is removed.
            Iterator<LoginInfo> iterator = history.iterator();
            while (iterator.hasNext()) {
                LoginInfo info = iterator.next();
                String loginname = info.getU();
                if(visitoraccount.equals(loginname)){
                    history.remove(info);
                    break;
                }
            }
        }
        //存入最终值
        HhControlCenter.getInstance().setLoginInfos(history);

        //清空游客账号和密码
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"tanwan_visitor_account","");
        // The visitor credentials are cleared only after the trimmed list has been saved.
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"tanwan_visitor_password","");
    }


    /**
     * Empty; does nothing when called.
     */
    public void loginFaceBookBtn() {
    }

    /**
     * Any Throwable from logOut, for example when the SDK is not initialized, is ignored.
     */
    public void facebookLogout() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Throwable e) {
        }
    }


}
