/*
 * Shows a set-new-password form for an account name passed in the fragment arguments, checks the
 * two entries and sends the new password to the server. initView fills the account label from the
 * "uname" argument and adds toasts for short entries when a field loses focus. onClick validates
 * the input, throttles repeat taps and calls toChangePwd. On a 200 reply, the earlier reset-flow
 * dialogs are removed by tag, the saved login entry for that account gets the new password, and
 * this dialog closes.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.custom.CustProgressDialog;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.IsFastClickUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class TwResetPasswordDialog extends BaseDialogFragment implements View.OnClickListener {
    private String TAG = "TwResetPasswordDialog";
    /**
     * 密码 输入框
     */
    private EditText hh_input_newpsd_et;
    /**
     * 密码 输入框
     */
    private EditText hh_input_newpsd_et2;
    /**
     * 账号
     */
    private TextView uname_tv;
    /**
     * 确认修改 按钮
     */
    private Button hh_change_psd_btn;
    /**
     * 重置 解除密码标识
     */
    private boolean isChanging = false;
    private CustProgressDialog mProgressdialog;
    /**
     * Shared instance handed out by getDefault.
     */
    private static HhChangePsdDia defaultInstance;
    private Context mContext;
    private Bundle bundle;
    private ImageView hh_sdk_back_iv;

    /**
     * Keeps the attaching activity as mContext for resource lookups here and for the toast in the
     * request callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public String getLayoutId() {
        return "hh_set_password";
    }

    @Override
    public void initView(View rootView) {
        // Arguments may be null; in that case the account label keeps whatever text the layout
        // gives it.
        bundle = getArguments();
        hh_sdk_back_iv = rootView.findViewById(UtilCom
                .getIdByName("id", "hh_sdk_back_iv"));
        DealTouchDelegate.expandViewTouchDelegateCom(hh_sdk_back_iv, 10);
        hh_sdk_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon only dismisses; no tracking event is sent here.
                dismiss();
            }
        });
        uname_tv = (TextView) rootView.findViewById(UtilCom
                .getIdByName(mContext, "id", "uname_tv"));
        if (bundle != null) {
            // This label is later the source of the account name passed to toChangePwd.
            uname_tv.setText(bundle.getString("uname"));
        }

        // 输入框
        hh_input_newpsd_et = (EditText) rootView.findViewById(UtilCom
                .getIdByName(mContext, "id", "hh_input_newpsd_et"));
        hh_input_newpsd_et2 = (EditText) rootView.findViewById(UtilCom
                .getIdByName(mContext, "id", "hh_input_newpsd_et2"));
        hh_input_newpsd_et.setLayerType(EditText.LAYER_TYPE_HARDWARE, null);
        hh_input_newpsd_et2.setLayerType(EditText.LAYER_TYPE_HARDWARE, null);
        // 确认修改 按钮
        hh_change_psd_btn = (Button) rootView.findViewById(UtilCom
                .getIdByName(mContext, "id", "hh_change_psd_btn"));

        hh_change_psd_btn.setOnClickListener(this);

        hh_input_newpsd_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Counts untrimmed characters when the field loses focus, the same as the register
                // form does.
                if (!hasFocus && hh_input_newpsd_et.getText().toString().length() < 6) {
                    String string = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string","hh_new_pwd_length_tip"));
                    ToastUtils.toastShow(UtilCom.getInfo().getCtx(), string);
                }
            }
        });
        hh_input_newpsd_et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && hh_input_newpsd_et2.getText().toString().length() < 6) {
                    String string = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string","hh_new_pwd_length_tip"));
                    ToastUtils.toastShow(UtilCom.getInfo().getCtx(), string);
                }
            }
        });
    }
    /**
     * Returns one lazily created HhChangePsdDia kept in a static field; the null check repeats
     * inside the lock so that two threads cannot each create one.
     */
    public static HhChangePsdDia getDefault(){
        if (defaultInstance == null) {
            synchronized (TwStoredRecordsDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new HhChangePsdDia();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void onClick(View v) {
        if (v == hh_change_psd_btn) {
            // Each entry is checked for empty and then for trimmed length under 6 before the
            // mismatch check runs, so "abc" and "abcdef" produce the length tip, not the mismatch
            // message.
            if (TextUtils.isEmpty(hh_input_newpsd_et.getText())) {
                String input_password = getActivity().getString(UtilCom.getIdByName(getActivity(), "string", "hh_input_password"));
                ToastUtils.toastShow(getActivity(), input_password);
                return;
            }
            if(hh_input_newpsd_et.getText().toString().trim().length()<6){
                String new_pwd_length_tip = getActivity().getString(UtilCom.getIdByName(getActivity(), "string", "hh_new_pwd_length_tip"));
                ToastUtils.toastShow(getActivity(), new_pwd_length_tip);
                return;
            }
            if (TextUtils.isEmpty(hh_input_newpsd_et2.getText())) {
                String input_password = getActivity().getString(UtilCom.getIdByName(getActivity(), "string", "hh_input_password"));
                ToastUtils.toastShow(getActivity(), input_password);
                return;
            }
            if(hh_input_newpsd_et2.getText().toString().trim().length()<6){
                String new_pwd_length_tip = getActivity().getString(UtilCom.getIdByName(getActivity(), "string", "hh_new_pwd_length_tip"));
                ToastUtils.toastShow(getActivity(), new_pwd_length_tip);
                return;
            }
            // 提交数据
            String pass = hh_input_newpsd_et.getText().toString().trim();

            if (!pass.equals(hh_input_newpsd_et2.getText().toString().trim())){
                String string = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_two_pwd_dif"));
                ToastUtils.toastShow(getActivity(), string);
                return;
            }

            // Only input that passes every check reaches this throttle; when it reports a repeat
            // within the threshold 2000, the request is skipped and only logged.
            if (IsFastClickUtils.isFastClick(2000)) {
                Log.e(TAG, "多次点击，返回...................");
                return;
            }
            // Sends the label text as the account name, together with the trimmed password.
            toChangePwd(uname_tv.getText().toString(), pass);
        }
    }

    private void toChangePwd(final String uname, final String psd) {
        HhControlCenter.getInstance().showDialog();
        // The request carries only the new password; uname is used only afterwards, to update the
        // saved login.
        TwHttpRequestCenter.getInstance().doForgetPwMailReset(psd, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String response) {
                try {
                    if(!TextUtils.isEmpty(response)){
                        JSONObject jb = new JSONObject(response);
                        // Both code and message must be present. The message is toasted for any
                        // code, and without a message even a success reply does nothing.
                        if(!jb.isNull("code")&&!jb.isNull("message")){
                            ToastUtils.toastShow(mContext,jb.getString("message"));
                            if(jb.getString("code").equals("200")){
                                // Closes the earlier steps of the reset flow by their tags.
                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "forgetpwcodeDialog");
                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "forgetpwchooseDialog");
                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "forgetpwaccountDialog");
                                LoginInfo info = new LoginInfo();
                                info.setP(psd);
                                info.setU(uname);
                                // Updates the saved credential so the remembered login for this
                                // account uses the new password.
                                HhControlCenter.getInstance().updataLoginInfos(info);
                                dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error nothing is shown, and the dialog stays open.
                    e.printStackTrace();
                }
            }
        });
    }

}
