/*
 * Dialog where the signed-in user changes the account password by typing the old password and the
 * new one twice. initView binds the fields and listeners. onClick runs local checks in a fixed
 * order and stops at the first failing one with a toast. toChangePwd then sends the request and
 * handles the JSON reply. On success the new password is saved to shared preferences and passed to
 * HhControlCenter as a LoginInfo, and then the user-center dialog is removed and this one is
 * dismissed.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.LoginInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.IsFastClickUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class HhChangePsdDia extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "tanwan";
    private Context mContext;
    private EditText hh_input_oldpsd_et;
    private EditText hh_input_newpsd_et;
    private EditText hh_input_newpsd_et2;
    private ImageView hh_sdk_back_iv;
    private Button hh_change_psd_btn;
    /**
     * Single shared instance handed out by getDefault; being static, it is not tied to any one
     * host activity.
     */
    private static HhChangePsdDia defaultInstance;
    private LinearLayout hh_account_layout;
    private RelativeLayout root_viewp;
    private boolean isChanging = false;
    private LinearLayout line_old, line_new1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public String getLayoutId() {
        return "hh_change_psd_dialog";
    }

    @Override
    public void initView(View rootView) {
        hh_sdk_back_iv = (ImageView) rootView.findViewById(UtilCom.getIdByName("id", "hh_sdk_back_iv"));
        hh_sdk_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "hh_sdk_back_iv onclick");
                dismiss();
            }
        });
        // Enlarges the small back icon's touch area by 10 so it is easier to hit; tapping it only
        // dismisses the dialog.
        DealTouchDelegate.expandViewTouchDelegateCom(hh_sdk_back_iv, 10);
        hh_input_oldpsd_et = (EditText) rootView.findViewById(UtilCom.getIdByName(mContext, "id", "hh_input_oldpsd_et"));
        hh_input_newpsd_et = (EditText) rootView.findViewById(UtilCom.getIdByName(mContext, "id", "hh_input_newpsd_et"));
        hh_input_newpsd_et2 = (EditText) rootView.findViewById(UtilCom.getIdByName(mContext, "id", "hh_input_newpsd_et2"));
        hh_input_oldpsd_et.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        hh_input_newpsd_et.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        hh_input_newpsd_et2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        hh_change_psd_btn = (Button) rootView.findViewById(UtilCom.getIdByName(mContext, "id", "hh_change_psd_btn"));
        hh_change_psd_btn.setOnClickListener(this);

        // When the first new-password field loses focus with fewer than 6 characters, a length
        // hint is toasted. This length is not trimmed, unlike the check in onClick, so "12345 "
        // passes here but fails on submit.
        hh_input_newpsd_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newpsd = hh_input_newpsd_et.getText().toString();
                    if (newpsd.length() < 6) {
                        String lengthTip = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string", "hh_new_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), lengthTip);
                    }
                }

            }
        });

        // Same length hint for the confirmation field when it loses focus; these focus checks only
        // warn and never block submission.
        hh_input_newpsd_et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String newpsd2 = hh_input_newpsd_et2.getText().toString();
                    if (newpsd2.length() < 6) {
                        String lengthTip = UtilCom.getInfo().getCtx().getString(UtilCom.getIdByName("string", "hh_new_pwd_length_tip"));
                        ToastUtils.toastShow(UtilCom.getInfo().getCtx(), lengthTip);
                    }
                }
            }
        });
        root_viewp = (RelativeLayout) rootView.findViewById(UtilCom.getIdByName("id", "root_viewp"));
        line_old = (LinearLayout) rootView.findViewById(UtilCom.getIdByName("id", "line_old"));
        line_new1 = (LinearLayout) rootView.findViewById(UtilCom.getIdByName("id", "line_new1"));
    }


    /**
     * Lazily creates the shared instance once, checking again inside the synchronized block so two
     * callers arriving together still get the same object.
     */
    public static HhChangePsdDia getDefault() {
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
        // Checks run in this order, and the first failure shows its toast and returns: old empty,
        // new empty, new shorter than 6 after trimming, confirmation empty, confirmation shorter
        // than 6, and then mismatch. For example, a new password of "abc12 " trims to 5 characters
        // and stops at the length tip.
        if (v == hh_change_psd_btn) {
            if (TextUtils.isEmpty(hh_input_oldpsd_et.getText())) {
                String oldPsd = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_input_old_password"));
                ToastUtils.toastShow(mContext, oldPsd);
                return;
            }
            if (TextUtils.isEmpty(hh_input_newpsd_et.getText())) {
                String newPsd = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_input_password"));
                ToastUtils.toastShow(mContext, newPsd);
                return;
            }
            if (hh_input_newpsd_et.getText().toString().trim().length() < 6) {
                String lengthTip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_new_pwd_length_tip"));
                ToastUtils.toastShow(mContext, lengthTip);
                return;
            }


            if (TextUtils.isEmpty(hh_input_newpsd_et2.getText())) {
                String newPsd = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_input_password"));
                ToastUtils.toastShow(mContext, newPsd);
                return;
            }
            if (hh_input_newpsd_et2.getText().toString().trim().length() < 6) {
                String lengthTip = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_new_pwd_length_tip"));
                ToastUtils.toastShow(mContext, lengthTip);
                return;
            }

            // Both passwords are trimmed, so surrounding spaces are never sent, and the match
            // against the confirmation also uses trimmed text.
            final String oldPassword = hh_input_oldpsd_et.getText().toString().trim();
            final String newPassword = hh_input_newpsd_et.getText().toString().trim();

            if (!newPassword.equals(hh_input_newpsd_et2.getText().toString().trim())) {
                String dif = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_two_pwd_dif"));
                ToastUtils.toastShow(mContext, dif);
                return;
            }

            // The account comes from HhControlCenter, not from the form, so the request targets
            // whichever account is currently stored there.
            toChangePwd(HhControlCenter.getInstance().getAccount(mContext), oldPassword, newPassword);
        }
    }

    //点击了确定按钮
    private void toChangePwd(final String account, String pwdOld, final String pwdNew) {
        // Drops a second tap within 1500 ms so that one confirmation cannot send two change
        // requests.
        if (IsFastClickUtils.isFastClick(1500)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        HhControlCenter.getInstance().showDialog();
        TwHttpRequestCenter.getInstance().doChangePsdPwd(account, pwdOld, pwdNew, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String response) {
                try {
                    // An empty reply, or one lacking code or message, ends the callback with no
                    // toast and no state change; JSON parse errors are only printed.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject obj = new JSONObject(response);
                        if (obj.isNull("code")) {
                            return;
                        }

                        if (obj.isNull("message")) {
                            return;
                        }

                        // The code is read with getString, so both 200 and "200" in the JSON
                        // match. On success the new credentials are saved under the tanwan_account
                        // and tanwan_password keys and handed to HhControlCenter as a LoginInfo.
                        // The user-center dialog is then removed and this dialog closes.
                        if (obj.getString("code").equals("200")) {
                            ImageUtils.setSharePreferences(mContext, "tanwan_account", account);
                            ImageUtils.setSharePreferences(mContext, "tanwan_password", pwdNew);

                            LoginInfo loginInfo = new LoginInfo();
                            loginInfo.setU(account);
                            loginInfo.setP(pwdNew);
                            HhControlCenter.getInstance().isVisitorAccountModify(loginInfo);
                            HhControlCenter.getInstance().updataLoginInfos(loginInfo);
                            HhControlCenter.getInstance().removeFragment(mContext, "hhUserCenterDialog");
                            dismiss();
                        }
                        // The server message is toasted for success and failure alike.
                        ToastUtils.toastShow(mContext, (obj.getString("message")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
