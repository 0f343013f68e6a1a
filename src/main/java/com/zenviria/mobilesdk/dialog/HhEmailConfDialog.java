/*
 * Dialog that binds an email address to the current account in two steps: request a verification
 * code for the typed address, then submit that code. onClick dispatches the close icon, the code
 * button and the confirm button. A successful code request starts a 60-second CountDownTimer that
 * keeps the code button unclickable and shows the seconds left. dismissDialog stops the timer,
 * closes the dialog and asks the user-center dialog, if it is found, to reload email and mobile
 * data. Two term links open HhWebActivity with URLs taken from InitData.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.activity.HhWebActivity;
import com.zenviria.mobilesdk.custom.CustProgressDialog;
import com.zenviria.mobilesdk.custom.CustomDialog;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.GiftRecordListModel;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.AppInfoUtils;
import com.zenviria.mobilesdk.utils.CommonAdapter;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.IsFastClickUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class HhEmailConfDialog extends BaseDialogFragment implements View.OnClickListener {
    private String TAG = "tanwan";
    private Context mContext;
    private ImageView hh_close_dia_iv;
    private EditText hh_input_email_et;
    private EditText hh_input_verification_et;
    private TextView hh_get_verification_tv;
    private Button hh_confirm_btn;
    private TextView hideformterm_tv, platformterm_tv;
    private float mWith;
    private CustProgressDialog mProgressdialog;
    private CustomDialog customDialog;
    private CountDownTimer countDownTimer;
    private int msubmitType;//1绑定邮箱
    private String telArea = "";
    private CheckBox isAngreement;
    private CommonAdapter<GiftRecordListModel.DataBean> cAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    @Override
    public String getLayoutId() {
        // A system language of "cn" selects the cn layout and any other value the default one, so
        // both layouts need every view id looked up in initView.
        if ("cn".equals(UtilCom.getSystemLang())) {
            return "hh_email_confirm_cn_dialog";
        } else {
            return "hh_email_confirm_dialog";
        }
    }

    @Override
    public void initView(View rootView) {
        hh_close_dia_iv = (ImageView) rootView.findViewById(getId("hh_sdk_back_iv"));
        hh_close_dia_iv.setOnClickListener(this);
        DealTouchDelegate.expandViewTouchDelegateCom(hh_close_dia_iv, 10);
        hh_input_email_et = (EditText) rootView.findViewById(getId("hh_input_email_et"));
        hh_input_verification_et = (EditText) rootView.findViewById(getId("hh_input_verification_et"));
        //开启硬件加速
        hh_input_email_et.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        hh_input_verification_et.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        hh_get_verification_tv = (TextView) rootView.findViewById(getId("hh_get_verification_tv"));
        hh_get_verification_tv.setOnClickListener(this);
        hh_confirm_btn = (Button) rootView.findViewById(getId("hh_confirm_btn"));
        hh_confirm_btn.setOnClickListener(this);
        // The agreement state is read directly in onClick when confirm is pressed.
        isAngreement = (CheckBox) rootView.findViewById(UtilCom.getIdByName("id", "hh_account_register_is_agree"));
        isAngreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // 倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.d("tag", "***********onTick***countDownTimer");

                if (mContext != null) {
                    String sendSecondStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_send_second"));
                    hh_get_verification_tv.setClickable(false);
                    hh_get_verification_tv.setText(sendSecondStr + millisUntilFinished / 1000 + "S");
                }

            }

            // On finish the label returns to the plain prefix, the normal text color is restored
            // and the button is clickable again.
            public void onFinish() {
                if (mContext != null) {
                    String sendSecondStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_send_second"));
                    hh_get_verification_tv.setText(sendSecondStr);
                    hh_get_verification_tv.setTextColor(mContext.getResources().getColor(UtilCom.getIdByName("color", "hh_sdk_background_font_color")));
                    hh_get_verification_tv.setClickable(true);
                }

            }
        };


        hideformterm_tv = (TextView) rootView.findViewById(UtilCom.getIdByName("id", "hideformterm_tv"));
        platformterm_tv = (TextView) rootView.findViewById(UtilCom.getIdByName("id", "platformterm_tv"));

        // Both term links do nothing until InitData has data. Otherwise they open HhWebActivity
        // with the terms or privacy URL under the webUrl extra.
        hideformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InitData.getInstance().data != null) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhWebActivity.class);
                    intent.putExtra("webUrl", InitData.getInstance().data.getTerms_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                }

            }
        });
        platformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InitData.getInstance().data != null) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhWebActivity.class);
                    intent.putExtra("webUrl", InitData.getInstance().data.getPrivacy_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                }

            }
        });


    }


    /**
     * Resolves a view id by name through AppInfoUtils using mContext, so it needs onAttach to have
     * stored the context.
     */
    private int getId(String targetResourceName) {
        return AppInfoUtils.getStaticId(mContext, targetResourceName, "id");
    }


    private static HhEmailConfDialog defaultInstance;


    /**
     * Cancelling first stops the timer from updating views after the dialog closes. The
     * user-center dialog is then looked up by its tag and asked to refresh email and mobile. Any
     * exception from the lookup or cast, such as a host that is not an Activity, is ignored.
     */
    public void dismissDialog() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        dismiss();
        try {
            HhUserCenterDialog fragment = (HhUserCenterDialog) ((Activity) mContext).getFragmentManager().findFragmentByTag("hhUserCenterDialog");
            if (fragment != null) {
                fragment.requestEmailandMobile();
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void onDestroyView() {
        // Stops pending ticks when the view is torn down; this relies on initView having created
        // the timer.
        countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == hh_close_dia_iv) {
            dismissDialog();
        } else if (hh_get_verification_tv == v) {//获取验证码
            // Only emptiness of the address is checked before sending, and a second tap within
            // 2000 ms is dropped.
            if (TextUtils.isEmpty(hh_input_email_et.getText())) {
                String emailNull = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_mail_add_nil"));
                ToastUtils.toastShow(mContext, emailNull);
                return;
            }
            if (IsFastClickUtils.isFastClick(2000)) {
                android.util.Log.e(TAG, "多次点击，返回...................");
                return;
            }
            mEmailaddress = hh_input_email_et.getText().toString().trim();//获取邮箱帐号
            msubmitType = 1;
            HhControlCenter.getInstance().showDialog();
            // The code request uses the account from HhControlCenter and the trimmed address. The
            // countdown starts only when code reads as the number 200, while the server message is
            // toasted either way. Empty replies, or replies missing code or message, end silently.
            TwHttpRequestCenter.getInstance().doBindEmailCode(HhControlCenter.getInstance().getAccount(mContext), mEmailaddress, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String response) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsObj = new JSONObject(response);
                            if (jsObj.isNull("code")) {
                                return;
                            }

                            if (jsObj.isNull("message")) {
                                return;
                            }

                            if (jsObj.getInt("code") == 200) {
                                startCountDown();
                            }

                            ToastUtils.toastShow(mContext, jsObj.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (hh_confirm_btn == v) {//确定,绑定邮箱
            // Confirm checks the agreement first and then that a code was entered; the code is
            // sent as typed, without trimming.
            if (!isAngreement.isChecked()) {
                String aggre_auth = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_aggre_auth"));
                ToastUtils.toastShow(mContext, aggre_auth);
                return;
            }
            if (TextUtils.isEmpty(hh_input_verification_et.getText())) {
                String checkCodeNull = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_check_code_nil"));
                ToastUtils.toastShow(mContext, checkCodeNull);
                return;
            }
            HhControlCenter.getInstance().showDialog();
            TwHttpRequestCenter.getInstance().doBindEmail(hh_input_verification_et.getText().toString(), new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String response) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsObj = new JSONObject(response);
                            if (jsObj.isNull("code")) {
                                return;
                            }

                            if (jsObj.isNull("message")) {
                                return;
                            }

                            // On code 200 the user-center dialog is removed, and this dialog
                            // closes through dismissDialog, which also cancels the timer.
                            if (jsObj.getString("code").equals("200")) {
                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhUserCenterDialog");
                                dismissDialog();
                            }

                            ToastUtils.toastShow(mContext, jsObj.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    protected String mEmailaddress;

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Starts the 60-second timer and switches the code button's text to the hh_hint_text_black
        // color; onFinish later restores the normal color.
        countDownTimer.start();
        hh_get_verification_tv.setTextColor(mContext.getResources().getColor(UtilCom.getIdByName("color", "hh_hint_text_black")));
    }

    protected String mEmailcode;


}
