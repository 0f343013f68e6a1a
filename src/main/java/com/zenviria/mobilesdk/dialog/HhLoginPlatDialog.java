/*
 * Shows the account-and-password login form, checks the input locally and sends it through
 * TwHttpRequestCenter.doLogin. A JSON reply with code "200" passes the user fields to
 * TwLoginControl.loginSuccess and removes both login fragments, while other replies toast their
 * message. mHandler is registered with TwLoginControl when a request starts and unregisters itself
 * when it handles a message, clearing isLogining and forwarding a result code to the login process
 * listener. Account and password can be set before or after the view exists, and initView also
 * takes them from the arguments bundle.
 */
package com.zenviria.mobilesdk.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TanWanCallBackListener;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.TwLoginControl;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.List;

import org.json.JSONObject;

public class HhLoginPlatDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "happyhour";
    private static List<LoginInfo> mLoginInfoList;

    private LinearLayout mLayout;
    private EditText mAccount;
    private EditText mPassword;
    private Button mLoginButton;
    private ImageView mLoginMore;
    private ListView mListView;

    private ViewGroup.LayoutParams mLayoutParams;
    private boolean isInput = false;
    /**
     * Set on each login-button click; cleared by a failed input check, by the HTTP callback or by
     * mHandler.
     */
    private boolean isLogining = false;
    private boolean isShow = false;
    private ImageView mDeletePassword;
    /**
     * Password text as it stood in initView; each login click compares against it to decide
     * isInput.
     */
    private String mCurrPassword = "";
    /**
     * Text given through setAccountText/setPasswordText before the view existed is kept here so
     * initView can copy it into the fields.
     */
    private String mAccountText;
    private String mPasswordText;
    private static HhLoginPlatDialog instance;
    private LinearLayout scrollToInput;
    private ImageView iv_closed;
    private CheckBox select_remember;
    private Button hh_account_register_account;
    private ImageView hh_forgetpwd, hh_fb_btn, hh_google_btn, hh_visitor_btn;

    public static HhLoginPlatDialog getInstance() {
        return instance;
    }

    @Override
    public String getLayoutId() {
        return "hh_login_member";
    }

    @Override
    public void initView(View view) {
        HhControlCenter.getInstance().sdkTrack(getActivity(), "sdk_show_loginPage");
        mAccount = view.findViewById(UtilCom.getIdByName("id", "hh_account_login_account"));
        mPassword = view.findViewById(UtilCom.getIdByName("id", "hh_account_login_password"));
        mLoginButton = view.findViewById(UtilCom.getIdByName("id", "hh_account_login_log"));
        mLoginButton.setOnClickListener(this);

        mLoginMore = view.findViewById(UtilCom.getIdByName("id", "hh_account_login_more"));
        iv_closed = view.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        // The layout may lack a close button, so the listener is attached only when the view is
        // found.
        if (iv_closed != null) {
            iv_closed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        mLoginMore.setOnClickListener(this);
        mLayout = view.findViewById(UtilCom.getIdByName("id", "hh_account_layout"));
        mAccount.setText(mAccountText);
        mPassword.setText(mPasswordText);
        mDeletePassword = view.findViewById(UtilCom.getIdByName("id", "hh_login_del_password"));
        mDeletePassword.setOnClickListener(this);
        // Captured before the bundle values below are applied, so a password that arrives through
        // the arguments differs from this value, unless it matches the earlier text, and a login
        // click then sets isInput to true.
        mCurrPassword = mPassword.getText().toString();

        hh_forgetpwd = view.findViewById(UtilCom.getIdByName("id", "hh_forgetpwd"));
        select_remember = view.findViewById(UtilCom.getIdByName("id", "select_remember"));
        hh_account_register_account = view.findViewById(UtilCom.getIdByName("id", "hh_account_register_account"));

        hh_fb_btn = view.findViewById(UtilCom.getIdByName("id", "hh_fb_btn"));
        hh_google_btn = view.findViewById(UtilCom.getIdByName("id", "hh_google_btn"));
        hh_visitor_btn = view.findViewById(UtilCom.getIdByName("id", "hh_visitor_btn"));
        // hh_fb_btn, hh_google_btn and hh_visitor_btn share this listener but have no branch of
        // their own in onClick, so their clicks end in the logging default case.
        hh_forgetpwd.setOnClickListener(this);
        hh_account_register_account.setOnClickListener(this);
        hh_fb_btn.setOnClickListener(this);
        hh_google_btn.setOnClickListener(this);
        hh_visitor_btn.setOnClickListener(this);

        scrollToInput = view.findViewById(UtilCom.getIdByName("id", "hh_pwd_layout"));
         
         // Not cancelable, so the back key does not close the login form.
         setCancelable(false);
         Bundle bundle = getArguments() ;
         // Both values must be non-empty; an account without a password, or the reverse, fills in
         // neither field.
         if(!TextUtils.isEmpty(bundle.getString("account"))&&!TextUtils.isEmpty(bundle.getString("pwd"))){
              setAccountText(bundle.getString("account"));
              setPasswordText(bundle.getString("pwd"));
         }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the dialog. Codes map to the result sent on: -96 gives 0 and clears all login
     * dialogs, -99 gives -3 with a network toast, and -97, -98 or any other code leave -100; for
     * example a -98 message shows the empty-parameter toast and the listener receives -100.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int ret = -100;

            switch (msg.what) {
                case -96:
                    //登录成功
                    dismiss();
                    TwLoginControl.clearAllDialog();
                    ret = 0;
                    break;
                case -97:
                    //输入框错误
                    String input_error = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_input_form_error"));
                    ToastUtils.toastShow(mContext, input_error);
                    break;
                case -99:
                    ret = -3;
                    //网络连接错误
                    String network_error = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_network_error"));
                    ToastUtils.toastShow(mContext, network_error);
                    break;
                case -98:
                    //参数不能为空
                    String error_parameters = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_error_parameters"));
                    ToastUtils.toastShow(mContext, error_parameters);
                    break;
                default:
                    break;
            }
            // Runs for every code: the attempt is over, so the handler is unregistered and the
            // listener, if set, gets ret.
            isLogining = false;
            TwLoginControl.setmHandler(null);
            if (TanWanCallBackListener.mOnLoginProcessListener != null) {
                TanWanCallBackListener.mOnLoginProcessListener.sendEmptyMessage(ret);
            }

        }
    };

    /**
     * Stored in a static field, so the list is shared by every instance, including ones created
     * later.
     */
    public static void setList(List<LoginInfo> loginInfoList) {
        mLoginInfoList = loginInfoList;
    }

    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginButton) {
            isLogining = true;
            String account = mAccount.getText().toString();
            String password = mPassword.getText().toString();
            // isInput is true when the typed password differs from the one captured in initView,
            // for example after retyping over a prefilled password.
            if (mCurrPassword.equals(password)) {
                isInput = false;
            } else {
                isInput = true;
            }
            // A failed check shows its own toast and clears isLogining; no request is sent and
            // mHandler is not registered.
            if (checkLoginInputText(account, password)) {
                HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_loginBtn" );
                // Registered before the request so results routed through TwLoginControl reach
                // mHandler.
                TwLoginControl.setmHandler(mHandler);
                HhControlCenter.getInstance().showDialog();
                TwHttpRequestCenter.getInstance().doLogin(account, password,new HttpRequestCallBack(){
                    @Override
                    public void httpRequestCallBackListener(String res) {
                        // Any response ends the attempt, whatever its content, so another click
                        // may start a new one.
                        isLogining = false ;
                        try{
                            // An empty response, a missing code, or a non-200 code without a
                            // message shows nothing; parse errors land in the catch below and are
                            // only printed.
                            if(!TextUtils.isEmpty(res)){
                                JSONObject obj = new JSONObject(res) ;

                                if(!obj.isNull("code")){
                                    // org.json getString coerces values, so a numeric 200 and the
                                    // string "200" both match; data may likewise be a nested
                                    // object or a JSON string, since it is read as text and parsed
                                    // again.
                                    if("200".equals(obj.getString("code"))){
                                        JSONObject data = new JSONObject(obj.getString("data")) ;
                                        
                                        LoginInfo loginInfo = new LoginInfo();
                                        loginInfo.setU(data.getString("uname"));
                                        // Only the user name goes into the stored login list; the
                                        // other fields go to loginSuccess.
                                        HhControlCenter.getInstance().updataLoginInfos(loginInfo);
                                        
                                        API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "1");
                                        TwLoginControl.getInstance().loginSuccess(mContext, data.getString("uid"),data.getString("uname"),data.getString("pwd"),data.getString("sessionid"),data.getString("type")
                                                ,data.getString("upgrade"));

                                        // Removes by tag both this dialog and the one tagged
                                        // hhLoginDialog, so both close on success.
                                        HhControlCenter.getInstance().removeFragment(mContext,"HhLoginPlatDialog");
                                        HhControlCenter.getInstance().removeFragment(mContext,"hhLoginDialog");
                                    }else if(!obj.isNull("message")){
                                        String message = obj.getString("message") ;
                                        ToastUtils.toastShow(mContext,message);
                                    }
                                    
                                }
                                
                            }
                        }catch (Throwable t){
                            t.printStackTrace();
                        }
                    }
                }) ;
            } else {
                isLogining = false;
            }
        } else if (v == mLoginMore) {
        } else if (v == mDeletePassword) {
            // Clearing the password also hides the delete icon.
            mPassword.setText("");
            mDeletePassword.setVisibility(View.GONE);
        }else if(v==hh_forgetpwd){
            Log.i(TAG,"onClick hh_forgetpwd");
            API.getInstance().twEnterForgetPwdCenter(mContext);
        }else if(v==hh_account_register_account){
            Log.i(TAG,"onClick hh_account_register_account");
             HhControlCenter.getInstance().register(mContext);
            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_registerBtn" );
        } else{
            Log.i(TAG,"onClick default");
        }
    }

    /**
     * Checks in order and stops at the first failure, so only one toast appears: "ab" fails on the
     * account, while "abc" with "12345" passes the account and fails on the password. Lengths are
     * taken as typed, without trimming.
     */
    public boolean checkLoginInputText(String account, String password) {
        if (account == null || account.length() < 3) {
            String check_account = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_acount_check"));
            ToastUtils.toastShow(mContext,check_account);
            return false;
        }
        if (password == null || password.length() < 6) {
            String check_password = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_password_null"));
            ToastUtils.toastShow(mContext,check_password);
            return false;
        }
        return true;
    }

    /**
     * A null is ignored and keeps the previous text; before the view exists the text is only
     * stored and initView applies it.
     */
    public void setAccountText(String text) {
        if (text != null) {
            mAccountText = text;
            if(mAccount!=null){
                mAccount.setText(mAccountText);
            }
        }
    }

    /**
     * Same rules as setAccountText; mCurrPassword is not updated here.
     */
    public void setPasswordText(String text) {
        if (text != null) {
            mPasswordText = text;
            if(mPassword!=null){
                mPassword.setText(mPasswordText);
            }
        }
    }

    /**
     * A login click recomputes isInput, replacing what is set here.
     */
    public void setIsInput(boolean input) {
        isInput = input;
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
