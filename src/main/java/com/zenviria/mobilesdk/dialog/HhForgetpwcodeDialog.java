/*
 * Shows a dialog where the user types a verification code sent to a phone or email, either to
 * reset a forgotten password or to unbind that phone or email. When the view is built, the dialog
 * reads the account name, address, channel type and mode from its arguments, sets the title and
 * tip, and starts a 60-second countdown that locks the resend button. The resend button calls
 * getCode, which sends the request chosen by mode and channel and restarts the countdown when the
 * reply's code is 200. Submit passes the typed code to submitOk, which checks it on the server and
 * opens the next screen on 200. dismissDialog cancels the countdown before closing.
 */
package com.zenviria.mobilesdk.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpParamsCommon;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.IsFastClickUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mode and channel come only from the arguments. For a viewType other than 0 or 1, or a
 * chooseCheckBoxType other than 1 or 2, submitOk and getCode only call showDialog and send no
 * request.
 */
public class HhForgetpwcodeDialog extends BaseDialogFragment implements View.OnClickListener {

        /**
         * Used only by the log line written when the second fast-click guard in onClick rejects a
         * submit.
         */
        private String TAG = "tanwan";
        /**
         * The resend-code button. During the countdown it shows the remaining seconds and is not
         * clickable; onFinish restores its label, colour and clickability.
         */
        private TextView hh_forgetpwd_code_btn;

        /**
         * Created once in initView. startCountDown starts it and dismissDialog cancels it, so it
         * must exist before either of those is called.
         */
        private CountDownTimer countDownTimer;

        //邮箱
        private String emial = "";
        //手机
        private String mobile = "";
        /**
         * Sent as "uname" beside the phone or mail in the two reset-mode code requests; the unbind
         * requests do not send it.
         */
        private String uname = "";
        /**
         * Filled by setTextViewTip from the address fields and the two type flags.
         */
        private TextView textViewTip;

        //1是手机 2是邮箱
        private int chooseCheckBoxType = 0;

        //0是忘记密码，1是解绑
        private int viewType = 0;

        /**
         * Set in initView from viewType and chooseCheckBoxType.
         */
        private TextView textviewtitle;

        @Override
        public String getLayoutId() {
            // The layout is given by resource name, not by a generated R id, like every view and
            // string lookup in this class.
            return "hh_forgetpwcode_layout";
        }

        @Override
        public void initView(View view) {


            // Each key is read only when present, so missing keys keep their defaults: empty
            // strings, or 0 for the two ints. With chooseCheckBoxType left at 0, neither getCode
            // nor submitOk sends anything.
            Bundle bundle = getArguments();

            if (bundle != null) {
                if (bundle.containsKey("uname")) {
                    uname = bundle.getString("uname");
                }
                if (bundle.containsKey("email")) {
                    emial = bundle.getString("email");
                }
                if (bundle.containsKey("mobile")) {
                    mobile = bundle.getString("mobile");
                }

                if (bundle.containsKey("chooseCheckBoxType")) {
                    chooseCheckBoxType = bundle.getInt("chooseCheckBoxType");
                }

                if (bundle.containsKey("viewType")) {
                    viewType = bundle.getInt("viewType");
                }


            }

            // Views are looked up by name through UtilCom.getIdByName, so a renamed layout id
            // leaves the field null and the calls below fail.
            hh_forgetpw_code_Edit = (EditText) view.findViewById(UtilCom.getIdByName("id", "hh_forgetpw_code_edit"));


            hh_forgetpw_code_Edit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mSutmitBtn = (Button) view.findViewById(UtilCom.getIdByName("id", "hh_forgetpwd_submit_btn"));
            mSutmitBtn.setOnClickListener(this);
            hh_forgetpwd_code_btn = (TextView) view.findViewById(UtilCom.getIdByName("id", "hh_forgetpwd_code_btn"));
            hh_forgetpwd_code_btn.setOnClickListener(this);
            textViewTip = (TextView) view.findViewById(UtilCom.getIdByName("id", "textviewtip"));

            textviewtitle = (TextView) view.findViewById(UtilCom.getIdByName("id","textviewtitle"));

            // With viewType 0 the title is the find-password string. Any other viewType gives the
            // change-email title for type 2 and the change-mobile title for every other type,
            // including 0.
            if (viewType == 0) {
                String textviewtitlestr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_find_pwd"));
                textviewtitle.setText(textviewtitlestr);

            }else {
                if (chooseCheckBoxType == 2) {
                    String textviewtitlestr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_email"));
                    textviewtitle.setText(textviewtitlestr);
                } else {
                    String textviewtitlestr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_mobile"));
                    textviewtitle.setText(textviewtitlestr);
                }
            }

            hh_sdk_back_iv = (ImageView) view.findViewById(UtilCom.getIdByName("id", "hh_sdk_back_iv"));
            hh_sdk_back_iv.setOnClickListener(this);

            // Enlarges the back icon's touch area by the given amount through DealTouchDelegate,
            // so it is easier to tap than its drawn size.
            DealTouchDelegate.expandViewTouchDelegateCom(hh_sdk_back_iv, 10);

            // Must run after the bundle is read and textViewTip is found, because the tip is built
            // from emial, mobile and the two type flags.
            setTextViewTip();

            // Counts down 60 000 ms in 1 000 ms steps. Each tick shows whole seconds left, e.g. 45
            // 000 ms gives 45000 / 1000 = 45, shown as the hh_send_second text followed by "45S".
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d("tag", "***********onTick***countDownTimer");
                    // Ticks are ignored once mContext is null, so the timer does not update a view
                    // that is no longer attached.
                    if (HhForgetpwcodeDialog.this.mContext != null) {
                        String sendSecondStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_send_second"));
                        // Set on every tick, so the button stays locked for the whole countdown
                        // even after the timer is restarted.
                        hh_forgetpwd_code_btn.setClickable(false);
                        hh_forgetpwd_code_btn.setText(sendSecondStr + millisUntilFinished / 1000 + "S");
                    }
                }

                @Override
                public void onFinish() {
                    if (HhForgetpwcodeDialog.this.mContext != null) {
                        // getActivity() returns null once the fragment is detached. The catch
                        // swallows any error from that, so the timer callback cannot crash the
                        // app.
                        try {
                            String sendSecondStr = getActivity().getString(UtilCom.getIdByName(getActivity(), "string", "hh_send_second"));
                            hh_forgetpwd_code_btn.setText(sendSecondStr);
                            hh_forgetpwd_code_btn.setClickable(true);
                            // Undoes the hint colour that startCountDown sets, showing the button
                            // as active again.
                            hh_forgetpwd_code_btn.setTextColor(getActivity().getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "hh_sdk_background_font_color")));
                        } catch (Throwable th) {
                        }
                    }
                }
            };

            // The back key and outside touches do not close the dialog, so closing goes through
            // the back icon and dismissDialog, which also cancels the timer.
            setCancelable(false);

            // The countdown starts as soon as the view is built, and no code request is sent here,
            // so the resend button stays locked for the first 60 seconds.
            startCountDown();

        }


        /**
         * 处理提示显示信息
         */
        public void setTextViewTip(){
            // The tip is built as HTML, with the fixed strings in grey and the address and the
            // number 30 in red. With viewType 0 the email address is shown unless the phone
            // (chooseCheckBoxType 1) was chosen. For other view types with a type other than 1 or
            // 2, the tip keeps the layout's text.
            if(textViewTip!=null){
                // For the email tip, reset mode takes this branch for every type except 1, even 0;
                // the unbind branch below shows the email only when the type is 2.
                if(viewType == 0 && chooseCheckBoxType != 1) {
                    String changefiestr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_pwd_tip1"));
                    String changetwostr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_pwd_tip2"));
                    String changefourstr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_pwd_tip4"));
                    // The commas between the font spans are plain text and show up in the rendered
                    // tip.
                    String html = "<font color='#444444'>" + changefiestr + "</font>,<font color='#FF0000'>" + emial + "</font>,<font color='#444444'>" + changetwostr + "</font>,<font color='#FF0000'>30</font><font color='#444444'>" + changefourstr + "</font>,";
                    textViewTip.setText(Html.fromHtml(html));
                }else {

                    if(chooseCheckBoxType == 1){

                        String changefiestr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_pwd_tip1_1"));
                        String changetwostr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_pwd_tip3"));
                        String changefourstr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_pwd_tip4"));
                        // Same layout as the email tip, but with the mobile number in red and the
                        // tip1_1 and tip3 strings.
                        String html = "<font color='#444444'>" + changefiestr + "</font>,<font color='#FF0000'>" + mobile + "</font>,<font color='#444444'>" + changetwostr + "</font>,<font color='#FF0000'>30</font><font color='#444444'>" + changefourstr + "</font>,";
                        textViewTip.setText(Html.fromHtml(html));

                    }else if(chooseCheckBoxType == 2){

                        String changefiestr = "";
                        int idfirst = UtilCom.getIdByName("string", "hh_change_pwd_tip1_2");
                        // A zero id means the email-specific first string was not found, so the
                        // general hh_change_pwd_tip1 is used instead.
                        if (idfirst == 0) {
                            changefiestr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_pwd_tip1"));
                        } else {
                            changefiestr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_pwd_tip1_2"));
                        }
                        String changetwostr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_pwd_tip2"));
                        String changefourstr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_pwd_tip4"));
                        String html = "<font color='#444444'>" + changefiestr + "</font>,<font color='#FF0000'>" + emial + "</font>,<font color='#444444'>" + changetwostr + "</font>,<font color='#FF0000'>30</font><font color='#444444'>" + changefourstr + "</font>,";
                        textViewTip.setText(Html.fromHtml(html));

                    }

                }
            }


        }


        /**
         * The back icon, kept package-private and compared by identity in onClick.
         */
        ImageView hh_sdk_back_iv;

        private Button mSutmitBtn;
        private EditText hh_forgetpw_code_Edit;

        /**
         * Clicks are routed by comparing the view with the stored fields, so each listener target
         * must be one of these fields.
         */
        @Override
        public void onClick(View view) {
            if (view == hh_sdk_back_iv) {
                dismissDialog();
            } else if (view == mSutmitBtn) {
                // Submit passes two separate fast-click guards, the second with a 2 000 ms window.
                // The empty-code check runs between them, so an empty field still shows its toast.
                if (!Util.isFastDoubleClick(mContext)) {
                    if (TextUtils.isEmpty(hh_forgetpw_code_Edit.getText())) {
                        // An empty field shows the hh_user_name_nil string as a toast and sends
                        // nothing.
                        String userpwdstr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_user_name_nil"));
                        ToastUtils.toastShow(mContext, userpwdstr);
                        return;
                    }
                    //防止多次点击
                    if (IsFastClickUtils.isFastClick( 2000L)) {
                        // A second tap within 2 000 ms is dropped here and only logged.
                        android.util.Log.e(TAG, "多次点击，返回...................");
                        return;
                    }
                    String codestr = hh_forgetpw_code_Edit.getText().toString();
                    submitOk(codestr);
                }
            } else if (view == hh_forgetpwd_code_btn) {
                // Resend has no click guard of its own; during the countdown the button is not
                // clickable, which prevents repeated requests.
                getCode();
            }
        }

        /**
         * 下一步
         */
        public void submitOk(String code) {
            // showDialog is called before the mode check, so it runs even when no branch below
            // sends a request.
            HhControlCenter.getInstance().showDialog();
            // Reset mode checks the code against the phone or email endpoint; unbind mode
            // (viewType 1) sends it to the unbind endpoint. Every request carries only the common
            // params plus "code".
            if (viewType == 0) {
                if (chooseCheckBoxType == 1) {
                    HttpParamsCommon paramsCommon = new HttpParamsCommon();
                    paramsCommon.createCommonParams();
                    paramsCommon.addParam("code", code);
                    // The server message is toasted before the code is checked. On 200 the
                    // reset-password screen opens with this dialog's own arguments, so it gets the
                    // same uname, addresses and types. This dialog stays open.
                    TwHttpRequestCenter.getInstance().doRequestCommon(paramsCommon, BaseService.RESET_CHECK_PHONE_CODE_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // isNull is true both when "code" is missing and when it is
                                    // JSON null, so such replies are ignored without a toast.
                                    if (!jsonObject.isNull("code")) {
                                        if (!jsonObject.isNull("message")) {
                                            // This branch passes getActivity() while the other
                                            // callbacks pass mContext; both refer to the hosting
                                            // screen while the fragment is attached.
                                            ToastUtils.toastShow(getActivity(), jsonObject.getString("message"));
                                        }
                                        if (jsonObject.getInt("code") == 200) {
                                            HhControlCenter.getInstance().enterResetPasswordCenter(getActivity(),getArguments());
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (chooseCheckBoxType == 2) {
                    HttpParamsCommon paramsCommon = new HttpParamsCommon();
                    paramsCommon.createCommonParams();
                    paramsCommon.addParam("code", code);
                    // Same handling as the phone branch, using the email check endpoint.
                    TwHttpRequestCenter.getInstance().doRequestCommon(paramsCommon, BaseService.RESET_CHECK_EMAIL_CODE, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (!jsonObject.isNull("code")) {
                                        if (!jsonObject.isNull("message")) {
                                            ToastUtils.toastShow(mContext, jsonObject.getString("message"));
                                        }
                                        if (jsonObject.getInt("code") == 200) {
                                            HhControlCenter.getInstance().enterResetPasswordCenter(mContext,getArguments());
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if (viewType == 1) {
                if (chooseCheckBoxType == 1) {
                    HttpParamsCommon paramsCommon = new HttpParamsCommon();
                    paramsCommon.createCommonParams();
                    paramsCommon.addParam("code", code);
                    // Unbinding the phone sends only the code; the account comes from the common
                    // params and whatever session state they carry.
                    TwHttpRequestCenter.getInstance().doRequestCommon(paramsCommon, BaseService.UNBIND_PHONE_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (!jsonObject.isNull("code")) {
                                        if (!jsonObject.isNull("message")) {
                                            ToastUtils.toastShow(mContext, jsonObject.getString("message"));
                                        }
                                        // On success the bind screen opens, the
                                        // "hhUserCenterDialog" fragment is removed, and this
                                        // dialog is dismissed, which also stops the countdown.
                                        if (jsonObject.getInt("code") == 200) {
                                            HhControlCenter.getInstance().enterBindMobileCenter(mContext);
                                            HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhUserCenterDialog");
                                            dismissDialog();

                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (chooseCheckBoxType == 2) {
                    HttpParamsCommon paramsCommon = new HttpParamsCommon();
                    paramsCommon.createCommonParams();
                    paramsCommon.addParam("code", code);
                    TwHttpRequestCenter.getInstance().doRequestCommon(paramsCommon, BaseService.UNBIND_EMAIL_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (!jsonObject.isNull("code")) {
                                        if (!jsonObject.isNull("message")) {
                                            ToastUtils.toastShow(mContext, jsonObject.getString("message"));
                                        }

                                        // On 200 the bind-email screen opens, the
                                        // "hhUserCenterDialog" fragment is removed and this dialog
                                        // is dismissed, which stops the countdown.
                                        if (jsonObject.getInt("code") == 200) {
                                            HhControlCenter.getInstance().enterBindEmailCenter(mContext);
                                            HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhUserCenterDialog");
                                            dismissDialog();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        //重新获取验证码
        public void getCode() {
            // As in submitOk, showDialog runs before the branch check, whatever the mode and
            // channel.
            HhControlCenter.getInstance().showDialog();
            if (viewType == 0) {
                if (chooseCheckBoxType == 1) {
                    HttpParamsCommon paramsCommon = new HttpParamsCommon();
                    paramsCommon.createCommonParams();
                    // The reset phone-code request sends the phone number and account name; the
                    // unbind requests below send neither.
                    paramsCommon.addParam("phone", mobile);
                    paramsCommon.addParam("uname", uname);
                    TwHttpRequestCenter.getInstance().doRequestCommon(paramsCommon, BaseService.RESET_PHONE_CODE_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (!jsonObject.isNull("code")) {
                                        // The countdown restarts only when the reply's code is
                                        // 200; any other code only shows the server message.
                                        if (jsonObject.getInt("code") == 200) {
                                            startCountDown();
                                        }
                                        if (!jsonObject.isNull("message")) {
                                            ToastUtils.toastShow(getActivity(), jsonObject.getString("message"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (chooseCheckBoxType == 2) {
                    HttpParamsCommon paramsCommon = new HttpParamsCommon();
                    paramsCommon.createCommonParams();
                    paramsCommon.addParam("mail", emial);
                    paramsCommon.addParam("uname", uname);
                    TwHttpRequestCenter.getInstance().doRequestCommon(paramsCommon, BaseService.RESET_EMAIL_CODE_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (!jsonObject.isNull("code")) {
                                        // The email reset reply also carries a session id. The
                                        // "data" field is read as a string and parsed again as
                                        // JSON; if it is missing, getString throws and the toast
                                        // below is skipped, though the countdown has already
                                        // started.
                                        if (jsonObject.getInt("code") == 200) {
                                            startCountDown();
                                            JSONObject datajson = new JSONObject(jsonObject.getString("data"));
                                            if(!datajson.isNull("sessionid")) {
                                                // Stored in the field and also set as the token in
                                                // TwUserInfo; no other branch sets sessionid.
                                                sessionid = datajson.getString("sessionid");
                                                TwUserInfo.getInstance().setToken(sessionid);
                                            }
                                        }
                                        if (!jsonObject.isNull("message")) {
                                            ToastUtils.toastShow(mContext, jsonObject.getString("message"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if (viewType == 1) {
                if (chooseCheckBoxType == 1) {
                    HttpParamsCommon paramsCommon = new HttpParamsCommon();
                    paramsCommon.createCommonParams();
                    // Only common params are sent, so the server must know which phone to send the
                    // code to from them.
                    TwHttpRequestCenter.getInstance().doRequestCommon(paramsCommon, BaseService.UNBIND_PHONE_CODE_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (!jsonObject.isNull("code")) {
                                        if (jsonObject.getInt("code") == 200) {
                                            startCountDown();
                                        }
                                        if (!jsonObject.isNull("message")) {
                                            ToastUtils.toastShow(mContext, jsonObject.getString("message"));
                                        }

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (chooseCheckBoxType == 2) {
                    HttpParamsCommon paramsCommon = new HttpParamsCommon();
                    paramsCommon.createCommonParams();
                    // Same as the phone unbind request, using the email code endpoint.
                    TwHttpRequestCenter.getInstance().doRequestCommon(paramsCommon, BaseService.UNBIND_EMAIL_CODE_URL, new HttpRequestCallBack() {
                        @Override
                        public void httpRequestCallBackListener(String result) {
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (!jsonObject.isNull("code")) {
                                        if (jsonObject.getInt("code") == 200) {
                                            startCountDown();
                                        }
                                        if (!jsonObject.isNull("message")) {
                                            ToastUtils.toastShow(mContext, jsonObject.getString("message"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }


        }

        /**
         * Called from initView and from each successful code request; it uses countDownTimer and
         * mContext, so both must be set before it runs.
         */
        public void startCountDown() {
            countDownTimer.start();
            // Shows the button in the hint colour while it is locked; onFinish sets the active
            // colour again.
            hh_forgetpwd_code_btn.setTextColor(mContext.getResources().getColor(UtilCom.getIdByName("color", "hh_hint_text_black")));

        }

        /**
         * Empty until an email reset code request succeeds with a "sessionid" in its data.
         */
        private String sessionid = "";

        /**
         * The null check covers calls made before initView has built the timer. Cancelling first
         * stops pending ticks from touching the button after the dialog is gone.
         */
        public void dismissDialog() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            dismiss();
        }
    }
