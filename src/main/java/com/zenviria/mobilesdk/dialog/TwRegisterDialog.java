/*
 * Shows the quick account registration form, checks its input on the device, sends it to the
 * server and, on success, logs the new account in and closes the form. initView looks up the
 * widgets by resource name, adds toasts for short passwords when a field loses focus, links the
 * terms and privacy pages and records that the page was shown. onClick runs its checks in a fixed
 * order and stops at the first failure with a toast. Only when all checks pass does it call
 * doRegister. The callback parses the JSON reply, stores the account with the typed password,
 * passes the server's values to TwLoginControl, fires tracking events and dismisses.
 */
package com.zenviria.mobilesdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.TwLoginControl;
import com.zenviria.mobilesdk.activity.HhWebActivity;
import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.haiwai.FirebaseUtil;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment that is its own click listener for both the confirm button and the back icon;
 * onClick tells them apart by comparing view references.
 */
public class TwRegisterDialog extends BaseDialogFragment implements
        View.OnClickListener {
    private EditText mRegisterAccount;
    /**
     * Text put into the account field when initView runs; this is the only read of it here.
     */
    private CharSequence mAccountText = "";
    private EditText mRegisterPassword ;
    private EditText mRegisterPassword2 ;
    private Button mRegisterButton ;
    private String TAG ="TwRegisterDialog";
    ImageView hh_sdk_back_iv;
    private TextView hideformterm_tv;
    private TextView platformterm_tv;
    @Override
    public String getLayoutId() {
        // Chooses the layout by exact match on the system language: "cn" gets
        // hh_account_register_cn_quick, and any other value, such as "en", gets
        // hh_account_register_quick. Both layouts need every id that initView looks up, or
        // findViewById returns null and the next call on that view throws.
        if (!"cn".equals(UtilCom.getSystemLang())) {
            return "hh_account_register_quick";
        } else {
            return "hh_account_register_cn_quick";
        }
    }
    /**
     * Agreement box; onClick refuses to register while it is unchecked.
     */
    private CheckBox isAngreement;
    @Override
    public void initView(View rootView) {

        // 账号
        mRegisterAccount = (EditText) rootView
                .findViewById(UtilCom
                        .getIdByName("id","hh_account_register_account"));
        mRegisterAccount.setLayerType(EditText.LAYER_TYPE_HARDWARE, null);
        mRegisterPassword = (EditText) rootView
                .findViewById(UtilCom
                        .getIdByName("id","hh_account_register_password"));
        mRegisterPassword.setLayerType(EditText.LAYER_TYPE_HARDWARE, null);
        mRegisterPassword2 = (EditText) rootView
                .findViewById(UtilCom
                        .getIdByName("id","hh_account_register_password2"));
        mRegisterPassword2.setLayerType(EditText.LAYER_TYPE_HARDWARE, null);
        mRegisterPassword.setFocusable(true);
        mRegisterPassword2.setFocusable(true);
        mRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i(TAG,"mRegisterPassword have gb");
                }else{
                    Log.i(TAG,"mRegisterPassword no gb");
                }
            }
        });
        mRegisterPassword2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i(TAG,"mRegisterPassword2 have gb");
                }else{
                    Log.i(TAG,"mRegisterPassword2 no gb");
                }
            }
        });
        // 确定按钮
        mRegisterButton = (Button) rootView.findViewById(UtilCom
                .getIdByName("id","hh_register_login_button"));
        mRegisterButton.setOnClickListener(this);
        // Fills the account field only after the view has been found, so mAccountText must be set
        // before initView runs to show up.
        mRegisterAccount.setText(mAccountText);
        // Shows the length tip when the field loses focus with fewer than 6 characters, and also
        // when it is left empty. This counts untrimmed text, so "  abc  " passes here (7) but
        // fails the trimmed check in onClick (3).
        mRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && mRegisterPassword.getText().toString().length() < 6) {
                    String string = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string","hh_pwd_length_tip"));
                    ToastUtils.toastShow(UtilCom.getInfo().getCtx(), string);
                }
            }
        });
        // Same focus-loss length check for the confirmation field.
        mRegisterPassword2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && mRegisterPassword2.getText().toString().length() < 6) {
                    String string = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string","hh_pwd_length_tip"));
                    ToastUtils.toastShow(UtilCom.getInfo().getCtx(), string);
                }
            }
        });
        isAngreement = rootView.findViewById(UtilCom
                .getIdByName("id","hh_account_register_is_agree"));
        isAngreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        //返回
        hh_sdk_back_iv = rootView.findViewById(UtilCom
                .getIdByName("id", "hh_sdk_back_iv"));
        hh_sdk_back_iv.setOnClickListener(this);
        //触摸区域
        DealTouchDelegate.expandViewTouchDelegateCom(hh_sdk_back_iv,10);
        hideformterm_tv = (TextView)rootView.findViewById(UtilCom.getIdByName("id","hideformterm_tv"));
        platformterm_tv = (TextView)rootView.findViewById(UtilCom.getIdByName("id","platformterm_tv"));
        // Opens the terms URL in HhWebActivity; if InitData has no data loaded yet, the tap does
        // nothing.
        hideformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(InitData.getInstance().data != null){
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhWebActivity.class);
                    intent.putExtra("webUrl", InitData.getInstance().data.getTerms_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                }
            }
        });
        // Opens the privacy URL the same way, with the same null guard on InitData.
        platformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(InitData.getInstance().data != null){
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhWebActivity.class);
                    intent.putExtra("webUrl", InitData.getInstance().data.getPrivacy_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                }
            }
        });
        // Records the page-shown event each time the view is built.
        HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_show_registerPage");
    }
    /** {@inheritDoc} */
    @Override
    public void onClick(View view) {
        //确定
        if (mRegisterButton == view) {
            // Checks run in this order, and the first failure returns with a single toast:
            // agreement, empty account, empty password, empty confirmation, mismatch, then length
            // under 6. For example, an unchecked box with an empty account shows only the
            // agreement message.
            if (!isAngreement.isChecked()){
                String aggre_auth = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_aggre_auth"));
                ToastUtils.toastShow(mContext, aggre_auth);
                return;
            }
            // 账号为空
            if (TextUtils.isEmpty(mRegisterAccount.getText())) {
                String register_placehoder = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_register_placehoder"));
                ToastUtils.toastShow(mContext, register_placehoder);
                return;
            }
            // 密码为空
            if (TextUtils.isEmpty(mRegisterPassword.getText())) {
                String register_password = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_register_password"));
                ToastUtils.toastShow(mContext, register_password);
                return;
            }
            if (TextUtils.isEmpty(mRegisterPassword2.getText())) {
                String register_password = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_register_password"));
                ToastUtils.toastShow(mContext, register_password);
                return;
            }
            // Compares trimmed text, so "abc123 " and "abc123" count as equal, and the trimmed
            // value is what gets sent.
            if (!mRegisterPassword2.getText().toString().trim().equals(mRegisterPassword.getText().toString().trim())){
                ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "hh_register_pwd_dif"));
                return;
            }
            // Length is measured after trimming, so a password of six spaces passes the empty
            // checks but trims to 0 and stops here.
            if (mRegisterPassword.getText().toString().trim().length()<6||mRegisterPassword2.getText().toString().trim().length()<6){
                ToastUtils.toastShow(mContext, UtilCom.getIdByName("string", "hh_pwd_length_tip"));
                return;
            }
            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_click_register_confirmBtn");
            // Shows the shared progress dialog before the request starts.
            HhControlCenter.getInstance().showDialog();
            // Sends the trimmed account and password with the literal "1", which the success path
            // also uses as the login type.
            TwHttpRequestCenter.getInstance().doRegister(mRegisterAccount.getText().toString().trim(), mRegisterPassword.getText().toString().trim(), "1", new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String response) {
                    try {
                        // An empty response, a missing or null code, or a JSON error leaves the
                        // form open with no message shown.
                        if(!TextUtils.isEmpty(response)){
                            JSONObject jb = new JSONObject(response);
                            if(!jb.isNull("code")){
                                // getString coerces the value, so a numeric 200 matches as well as
                                // the string "200". For any other code, the server's message is
                                // shown if one is present.
                                if("200".equals(jb.getString("code"))){
                                    // data is read as a string and parsed again, which accepts
                                    // either a nested object or a JSON-encoded string.
                                    JSONObject json = new JSONObject(jb.getString("data"));
                                    LoginInfo info = new LoginInfo();
                                    info.setU(json.getString("uname"));
                                    // The saved entry pairs the name returned by the server with
                                    // the password the user typed, not the pwd field of the reply.
                                    info.setP(mRegisterPassword.getText().toString().trim());
                                    HhControlCenter.getInstance().addLoginInfos(info);
                                    API.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "1");
                                    // A missing key here throws JSONException after addLoginInfos
                                    // and setLoginType have already run, so that stored state
                                    // remains while the dialog stays open.
                                    TwLoginControl.getInstance().loginSuccess(mContext, json.getString("uid"), json.getString("uname"), json.getString("pwd"), json.getString("sessionid"), "1",json.getString("upgrade"));
                                    // Removes the login dialog by its tag "hhLoginDialog" so that
                                    // it closes together with this one after success.
                                    HhControlCenter.getInstance().removeFragment(mContext, "hhLoginDialog");
                                    HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_register_at_success");
                                    AppsFlyerUtil.getInstance().onTrackRegEvent(mContext);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("uid", json.getString("uid"));
                                    // The Firebase registration event carries only the uid.
                                    FirebaseUtil.getInstance().registerEvnet(map);
                                    dismiss();
                                }else{
                                    if(!jb.isNull("message"))
                                        ToastUtils.toastShow(mContext,jb.getString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
//       相关埋点
        else if (view == hh_sdk_back_iv) {
            // The back icon records the close event and dismisses without sending any request.
            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_close_registerPage");
            dismiss();
        }
    }


}
