/*
 * Collects a new account name and a password typed twice, checks them locally, then sends them
 * with the current uid to the account-upgrade request. When the reply carries code 200, the new
 * credentials go into shared preferences and the in-memory user record, the login type becomes
 * "1", and an open user center is refreshed. It then takes one of two paths depending on the SDK
 * subject. One path logs in again with the new credentials and reports the login result. The other
 * logs out and opens platform login prefilled with the new credentials. mAccount and mPassword
 * carry the submitted values from the click into the asynchronous callbacks.
 */
package com.zenviria.mobilesdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HhUtilCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.activity.HhWebActivity;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.FaceBookUtil;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.IsFastClickUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe :  升级账号弹框
 */
public class HhAccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "tanwan";
    private EditText mRegisterAccount;
    /**
     * Copied into the account field when initView runs; in this file only its initializer assigns
     * it, so the field starts empty here.
     */
    private CharSequence mAccountText = "";

    private EditText mRegisterPassword;
    private EditText mRegisterPassword2;
    private Button mRegisterButton;

    /**
     * Taken from the edit texts only after every check passes; both callbacks read these fields
     * rather than the views, so they see exactly what was sent.
     */
    protected String mAccount = "";
    protected String mPassword = "";
    private CheckBox isAngreement;
    private TextView hideformterm_tv;
    private TextView platformterm_tv;
    ImageView hh_sdk_back_iv;


    @Override
    public String getLayoutId() {
        return "hh_account_upgrade_dialog";
    }

    @Override
    public void initView(View view) {
        mRegisterAccount = (EditText) view.findViewById(UtilCom.getIdByName("id", "hh_account_register_account"));
        mRegisterPassword = (EditText) view.findViewById(UtilCom.getIdByName("id", "hh_account_register_password"));
        mRegisterPassword2 = (EditText) view.findViewById(UtilCom.getIdByName("id", "hh_account_register_password2"));
        mRegisterAccount.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mRegisterPassword.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mRegisterPassword2.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mRegisterButton = (Button) view.findViewById(UtilCom.getIdByName("id", "hh_confirm_btn"));
        mRegisterButton.setOnClickListener(this);
        mRegisterAccount.setText(mAccountText);
        mRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The tip appears only when focus leaves the field, and an empty field also counts
                // because its length 0 is under 6.
                if (!hasFocus) {
                    // Measured without trimming, while the confirm check trims first: "  12345" is
                    // 7 characters here and passes, but is 5 after trimming and fails on confirm.
                    int leng = mRegisterPassword.getText().toString().length();
                    if (leng < 6) {
                        String tip = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string", "hh_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), tip);
                    }
                }
            }
        });

        mRegisterPassword2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int leng = mRegisterPassword2.getText().toString().length();
                    if (leng < 6) {
                        String tip = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string", "hh_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), tip);
                    }
                }
            }
        });
        //协议
        isAngreement = (CheckBox) view.findViewById(UtilCom.getIdByName("id", "hh_account_register_is_agree"));
        // The listener does nothing; the box is only read through isChecked when confirm is
        // pressed.
        isAngreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        hh_sdk_back_iv = (ImageView) view.findViewById(UtilCom.getIdByName("id", "hh_sdk_back_iv"));
        DealTouchDelegate.expandViewTouchDelegateCom(hh_sdk_back_iv,10);
        hh_sdk_back_iv.setOnClickListener(this);
        hideformterm_tv = (TextView) view.findViewById(UtilCom.getIdByName("id", "hideformterm_tv"));
        platformterm_tv = (TextView) view.findViewById(UtilCom.getIdByName("id", "platformterm_tv"));
        hideformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View securityView) {
                // If init data has not loaded, the tap does nothing; otherwise the terms URL is
                // passed to HhWebActivity under the "webUrl" extra.
                if (InitData.getInstance().data != null) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhWebActivity.class);
                    intent.putExtra("webUrl", InitData.getInstance().data.getTerms_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);

                }
            }
        });
        platformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View privateView) {
                // Same guard as the terms link, but this one opens the privacy URL.
                if (InitData.getInstance().data != null) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhWebActivity.class);
                    intent.putExtra("webUrl", InitData.getInstance().data.getPrivacy_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The checks below run in a fixed order and stop at the first failure with a single toast:
        // agreement, empty account, empty password, empty repeat, mismatch, then length.
        if (mRegisterButton == v) {//点击确定按钮
            //防止多次点击
            if (IsFastClickUtils.isFastClick(2000)) {
                // A click that isFastClick(2000) reports as too fast is logged and dropped before
                // any validation or request.
                Log.e(TAG, "多次点击，返回...................");
                return;
            }
            if (!isAngreement.isChecked()) {
                String string = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_aggre_auth"));
                ToastUtils.toastShow(mContext, string);
                return;
            }

            if (TextUtils.isEmpty(mRegisterAccount.getText())) {
                String string = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_register_placehoder"));
                ToastUtils.toastShow(mContext, string);
                return;
            }
            if (TextUtils.isEmpty(mRegisterPassword.getText())) {
                String string = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_register_password"));
                ToastUtils.toastShow(mContext, string);
                return;
            }
            // An empty repeat field shows the same message as an empty first password.
            if (TextUtils.isEmpty(mRegisterPassword2.getText())) {
                String string = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_register_password"));
                ToastUtils.toastShow(mContext, string);
                return;
            }

            // Both values are trimmed before comparing, so "abc123 " and "abc123" count as equal.
            if (!mRegisterPassword2.getText().toString().trim().equals(mRegisterPassword.getText().toString().trim())) {
                ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "hh_register_pwd_dif"));
                return;
            }

            // Also measured after trimming: "12345" fails and "123456" passes. The mismatch check
            // has already run, so both trimmed lengths are the same here.
            if (mRegisterPassword.getText().toString().trim().length() < 6 || mRegisterPassword2.getText().toString().trim().length() < 6) {
                ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "hh_pwd_length_tip"));
                return;
            }
            // These values are stored untrimmed, so the exact typed text is what gets sent and
            // saved, even though the checks above used trimmed text.
            mAccount = mRegisterAccount.getText().toString();
            mPassword = mRegisterPassword.getText().toString();


            // The request runs asynchronously. The uid argument is read from TwUserInfo now, and
            // the reply is handled in the callback below.
            HhControlCenter.getInstance().showDialog();

            //上传升级账号信息接口
            TwHttpRequestCenter.getInstance().doAccountUpgrade(mAccount,
                    mPassword, TwUserInfo.getInstance().getUid(), new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                com.zenviria.mobilesdk.log.Log.i("TwRegisterDialog", result);
                                // A null or empty reply is ignored. A JSON error here or in the
                                // nested steps is caught at the matching catch and only printed.
                                if (!TextUtils.isEmpty(result)) {
                                    final JSONObject json = new JSONObject(result);
                                    // The server message is shown for any reply that has both code
                                    // and message, whether it succeeded or not. A reply missing
                                    // either one produces no visible effect.
                                    if (!json.isNull("code") && !json.isNull("message")) {
                                        ToastUtils.toastShow(mContext, json.getString("message"));
                                        // getInt also accepts the code sent as the string "200".
                                        if (json.getInt("code") == 200) {//升级成功
                                            ImageUtils.setSharePreferences(mContext, "tanwan_account", mAccount);
                                            ImageUtils.setSharePreferences(mContext, "tanwan_password", mPassword);
                                            // When the current login type is "2", the
                                            // visitor-keyed preferences get the new pair as well,
                                            // so both saved pairs match.
                                            if (TwUserInfo.getInstance().getLoginType().equals("2")) {
                                                ImageUtils.setSharePreferences(mContext, "tanwan_visitor_account", mAccount);
                                                ImageUtils.setSharePreferences(mContext, "tanwan_visitor_password", mPassword);
                                            }

                                            //修改内存中的用户信息
                                            LoginInfo loginInfo = new LoginInfo();
                                            loginInfo.setP(mPassword);
                                            loginInfo.setU(mAccount);
                                            // Called before setUserName below, so it receives the
                                            // user name held before the upgrade, together with the
                                            // new account and password.
                                            HhControlCenter.getInstance().updataLoginInfosAccountAndPwd(TwUserInfo.getInstance().getUserName(), loginInfo);

                                            TwUserInfo.getInstance().setUserName(mAccount);
                                            // The login type is switched to "1" both in TwUserInfo
                                            // and, on the next call, through API.setLoginType.
                                            TwUserInfo.getInstance().setLoginType("1");

                                            //刷新平台账号的用户中心展示
                                            API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "1");
                                            // The user center's account view is refreshed only
                                            // while that dialog instance exists.
                                            if (HhUserCenterDialog.defaultInstance != null) {
                                                HhUserCenterDialog.defaultInstance.setAccountView();
                                            }
                                            // Under the auto subject the user is logged in again
                                            // with the new credentials. Otherwise the else branch
                                            // logs out and sends the user to platform login.
                                            if (API.HH_AUTO_SUBJECT.equals(API.getInstance().getSdkSubject())) {
                                                //自动登录
                                                TwHttpRequestCenter.getInstance().doLogin(mAccount, mPassword, new HttpRequestCallBack() {
                                                    @Override
                                                    public void httpRequestCallBackListener(String result) {
                                                        try {
                                                            if (!TextUtils.isEmpty(result)) {
                                                                JSONObject json = new JSONObject(result);
                                                                if (!json.isNull("code")) {
                                                                    // The code is compared as a string, and getString
                                                                    // turns a numeric 200 into "200", so either form
                                                                    // matches.
                                                                    if ("200".equals(json.getString("code"))) {
                                                                        // data is read as a string and parsed again, which
                                                                        // works whether the server sends it as an object or
                                                                        // as JSON text.
                                                                        JSONObject jsonData = new JSONObject(json.getString("data"));
                                                                        //解析数据成功
                                                                        TwUserInfo.getInstance().setUid(jsonData.getString("uid"));
                                                                        // The server's uname, sessionid and type overwrite
                                                                        // the user name and login type set during the
                                                                        // upgrade step.
                                                                        TwUserInfo.getInstance().setUserName(jsonData.getString("uname"));
                                                                        TwUserInfo.getInstance().setToken(jsonData.getString("sessionid"));
                                                                        TwUserInfo.getInstance().setLoginType(jsonData.getString("type"));
                                                                        TwUserInfo.getInstance().setCreateAccount("0");
                                                                        //保存渠道的用户登录后返回的uid和username
                                                                        HhUtilCenter.getInstance().saveUserInfo(jsonData.getString("uid"), jsonData.getString("uname"));
                                                                        TwBaseInfo.createAccount = "1";
                                                                        //保存默认账号密码
                                                                        ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_account", jsonData.getString("uname"));
                                                                        // The saved password is the response's "pwd" field
                                                                        // rather than mPassword, and it is written with the
                                                                        // control center's application context.
                                                                        ImageUtils.setSharePreferences(HhControlCenter.getInstance().mAppContext, "tanwan_password", jsonData.getString("pwd"));

                                                                        //关闭用户中心
                                                                        HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhUserCenterDialog");
                                                                        //关闭升级弹框
                                                                        dismiss();
                                                                        //回调
                                                                        HhCallBack.getInstance().getCallBackListener().onLoginResult(TwUserInfo.getInstance());
                                                                        //登录成功
                                                                        HhUtilCenter.getInstance().loginSuccessDeal();
                                                                        // This runs only after the user center has been
                                                                        // removed, this dialog dismissed, onLoginResult
                                                                        // delivered and loginSuccessDeal run; tracking and
                                                                        // the bind-info check come last.
                                                                        AppsFlyerUtil.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                                                                        HhControlCenter.getInstance().checkBindInfoForTw();
                                                                    } else {
                                                                        // When login is refused, the server message is shown
                                                                        // if there is one. dismiss is never reached, so the
                                                                        // upgrade dialog stays open.
                                                                        if (!json.isNull("message")) {
                                                                            ToastUtils.toastShow(mContext, json.getString("message"));
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } else {
                                                // The upgrade callback and Facebook logout happen
                                                // before the SDK logout, and platform login is then
                                                // opened with the new account and password.
                                                HhCallBack.getInstance().onAccountUpgradeResult();//回调
                                                FaceBookUtil.getInstance().facebookLogout();
                                                //登出接口
                                                HhCallBack.getInstance().logout(UtilCom.getInfo().getActivity());
                                                //进入平台登录页面
                                                HhControlCenter.getInstance().showPlatformLogin(UtilCom.getInfo().getActivity(), mAccount, mPassword);

                                                // Both the user center and the account-bind
                                                // fragments are removed by tag before this dialog
                                                // closes.
                                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhUserCenterDialog");
                                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "accountbindpage");
                                                dismiss();
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else if (v == hh_sdk_back_iv) {//点击了关闭
            // The back icon only closes the dialog; no request is made.
            dismiss();//关闭

        }
    }


}
