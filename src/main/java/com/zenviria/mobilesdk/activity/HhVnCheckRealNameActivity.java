/*
 * Shows a real-name registration form, checks the entered personal data on the device, and submits
 * it through TwHttpRequestCenter. onCreate inflates the layout, and initView binds the views and
 * sends their clicks to the single onClick dispatcher. A tap on the verification text asks the
 * server for an SMS code; a 200 reply calls startCountDown, which locks the resend text for sixty
 * seconds through the shared countDownTimer. A tap on register runs doRegister, whose success
 * callback stores a per-user flag, stops online reporting and closes the screen. onDestroy cancels
 * the timer.
 */
package com.zenviria.mobilesdk.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenviria.mobilesdk.HhUtilCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.dialog.HhVnRegSelectDialog;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, so every clickable view set up in initView is told apart by
 * reference in onClick.
 */
public class HhVnCheckRealNameActivity extends AppCompatActivity implements View.OnClickListener{
    private EditText hh_edt_vn_email,hh_edt_vn_pwd,hh_edt_vn_pwd_again,hh_edt_vn_username;
    private EditText hh_edt_birthaddress,hh_edt_card;
    private EditText hh_edt_vn_mobile, hh_edt_vn_mobile_code;
    private ImageView hh_iv_back,hh_iv_hidepwd,hh_iv_hidepwd_again;
    private TextView hh_tv_reg,hh_tv_term,hh_tv_gender,hh_tv_cardaddress,hh_tv_birthday,hh_tv_cardday,hh_get_verification_tv;
    private RelativeLayout hh_rl_gender, hh_rl_cardaddress;
    private LinearLayout hh_ll_code_tiptxt;
    /**
     * Created once in initView, started by startCountDown, stopped in onDestroy; it alone decides
     * when the resend text can be tapped again.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource name at runtime instead of through R
        // constants. initView must run after this call, because findViewById returns null before a
        // layout is set.
        setContentView(UtilCom.getIdByName("layout","hh_vncheck_reg"));
        initView();
    }


    private void initView(){
        hh_edt_vn_email=findViewById(UtilCom.getIdByName("id","hh_edt_vn_email"));

        hh_edt_vn_pwd=findViewById(UtilCom.getIdByName("id","hh_edt_vn_pwd"));
        hh_edt_vn_pwd_again=findViewById(UtilCom.getIdByName("id","hh_edt_vn_pwd_again"));
        hh_edt_vn_username=findViewById(UtilCom.getIdByName("id","hh_edt_vn_username"));
        hh_edt_birthaddress=findViewById(UtilCom.getIdByName("id","hh_edt_birthaddress"));
        hh_edt_card=findViewById(UtilCom.getIdByName("id","hh_edt_card"));


        hh_iv_back=findViewById(UtilCom.getIdByName("id","hh_iv_back"));
        hh_iv_back.setOnClickListener(this);
        hh_iv_hidepwd=findViewById(UtilCom.getIdByName("id","hh_iv_hidepwd"));
        hh_iv_hidepwd.setOnClickListener(this);

        hh_iv_hidepwd_again=findViewById(UtilCom.getIdByName("id","hh_iv_hidepwd_again"));
        hh_iv_hidepwd_again.setOnClickListener(this);
        hh_tv_gender=findViewById(UtilCom.getIdByName("id","hh_tv_gender"));
        hh_ll_code_tiptxt=findViewById(UtilCom.getIdByName("id","hh_ll_code_tiptxt"));

        hh_tv_cardaddress=findViewById(UtilCom.getIdByName("id","hh_tv_cardaddress"));

        hh_tv_reg=findViewById(UtilCom.getIdByName("id","hh_tv_reg"));
        hh_tv_reg.setOnClickListener(this);
        hh_tv_term=findViewById(UtilCom.getIdByName("id","hh_tv_term"));
        hh_tv_term.setOnClickListener(this);
        hh_tv_term.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        hh_rl_gender=findViewById(UtilCom.getIdByName("id","hh_rl_gender"));
        hh_rl_gender.setOnClickListener(this);

        hh_rl_cardaddress=findViewById(UtilCom.getIdByName("id","hh_rl_cardaddress"));
        hh_rl_cardaddress.setOnClickListener(this);



        hh_tv_birthday=findViewById(UtilCom.getIdByName("id","hh_tv_birthday"));
        hh_tv_birthday.setOnClickListener(this);
        hh_tv_cardday=findViewById(UtilCom.getIdByName("id","hh_tv_cardday"));
        hh_tv_cardday.setOnClickListener(this);



        hh_edt_vn_mobile = findViewById(UtilCom.getIdByName("id","hh_edt_vn_mobile"));

        hh_edt_vn_mobile_code = findViewById(UtilCom.getIdByName("id","hh_edt_vn_mobile_code"));


        hh_get_verification_tv=findViewById(UtilCom.getIdByName("id","hh_get_verification_tv"));
        hh_get_verification_tv.setOnClickListener(this);
        // Both password fields start masked with the "visibility off" icon. The toggles in onClick
        // rely on this, since they treat a non-null transformation method as the masked state.
        hh_iv_hidepwd.setBackgroundResource(UtilCom.getIdByName("drawable","vncheck_design_ic_visibility_off"));
        hh_edt_vn_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        hh_iv_hidepwd_again.setBackgroundResource(UtilCom.getIdByName("drawable","vncheck_design_ic_visibility_off"));
        hh_edt_vn_pwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Runs 60000 ms in 1000 ms steps. A tick with 59000 ms left shows (59s) and keeps the text
        // unclickable. onFinish turns clicks back on, restores the normal colour and hides the
        // code tip row.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {

            public void onTick(long millisUntilFinished) {
                hh_get_verification_tv.setClickable(false);
                hh_get_verification_tv.setText("Gửi lại (" + millisUntilFinished / 1000 + "s)");
            }

            public void onFinish() {
                hh_get_verification_tv.setText("Gửi lại ");
                // Unlike the other lookups, this one passes the activity as context, because the
                // code runs inside the anonymous timer.
                hh_get_verification_tv.setTextColor(getResources().getColor(UtilCom.getIdByName(HhVnCheckRealNameActivity.this,"color","hh_sdk_background_font_color")));
                hh_get_verification_tv.setClickable(true);
                hh_ll_code_tiptxt.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields bound in initView, so a view missing
        // from initView falls through with no action.
        if (view == hh_iv_back){
            finish();
        }else if(view == hh_iv_hidepwd){
            // A null transformation method means the password is shown in plain text, so this
            // branch masks it again. The else branch unmasks it and swaps the icon to match.
            if(hh_edt_vn_pwd.getTransformationMethod()==null){
                hh_iv_hidepwd.setBackgroundResource(UtilCom.getIdByName("drawable","vncheck_design_ic_visibility_off"));
                hh_edt_vn_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                hh_edt_vn_pwd.setTransformationMethod(null);
                hh_iv_hidepwd.setBackgroundResource(UtilCom.getIdByName("drawable","vncheck_design_ic_visibility"));
            }
        }else if(view==hh_iv_hidepwd_again){
            if(hh_edt_vn_pwd_again.getTransformationMethod()==null){
                hh_iv_hidepwd_again.setBackgroundResource(UtilCom.getIdByName("drawable","vncheck_design_ic_visibility_off"));
                hh_edt_vn_pwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                hh_edt_vn_pwd_again.setTransformationMethod(null);
                hh_iv_hidepwd_again.setBackgroundResource(UtilCom.getIdByName("drawable","vncheck_design_ic_visibility"));
            }
        }  else if (view ==hh_tv_reg){
            doRegister();

        }else if (view==hh_tv_term){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://publisher.example/dieu-khoan");
            intent.setData(content_url);
            // The browser intent is started from the activity held by UtilCom.getInfo(), not from
            // this screen.
            UtilCom.getInfo().getActivity().startActivity(intent);
        }else if (view == hh_rl_cardaddress){
            // The field's current text is passed as the preselected value, or the "Nơi cấp"
            // placeholder when it is empty; doRegister rejects that placeholder. The last argument
            // is false here and true for gender.
            showSelectPop(hh_tv_cardaddress,TextUtils.isEmpty(hh_tv_cardaddress.getText().toString())?"Nơi cấp":hh_tv_cardaddress.getText().toString(),false);
        }else if (view == hh_rl_gender){
            showSelectPop(hh_tv_gender,TextUtils.isEmpty(hh_tv_gender.getText().toString())?"Giới tính":hh_tv_gender.getText().toString(),true);
        }else if (view==hh_tv_birthday){
            showDayDatePicker(hh_tv_birthday);
        }else if (view==hh_tv_cardday){
            showDayDatePicker(hh_tv_cardday);
        }else if (view ==hh_get_verification_tv){
            // The mobile number is sent exactly as typed. Only the server reply decides whether
            // the countdown starts.
            TwHttpRequestCenter.getInstance().doVnRegCode(hh_edt_vn_mobile.getText().toString(), "mobile_real_name", new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    try {
                        // An empty reply does nothing. A reply missing code or message returns
                        // silently. A code other than 200 only shows the server message, while 200
                        // also starts the countdown and shows the tip row.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject data = new JSONObject(result);
                            // isNull is true when the key is absent or holds JSON null, so getInt
                            // and getString below never see a missing key.
                            if (data.isNull("code") || data.isNull("message")) {
                                return;
                            }

                            if (data.getInt("code")!= 200) {
                                ToastUtils.toastShow(HhVnCheckRealNameActivity.this, data.getString("message"));
                            }else{
                                startCountDown();
                                hh_ll_code_tiptxt.setVisibility(View.VISIBLE);
                                ToastUtils.toastShow(HhVnCheckRealNameActivity.this, data.getString("message"));
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Seeds the picker from the field. Empty text gives today's date; otherwise the text is read
     * as year/month/day, the format onDateSet writes, so 1990/03/07 gives 1990, 3 and 7.
     */
    private void showDayDatePicker(final TextView textView) {
        int mYear = 0;
        int mMonth = 0;
        int mDay = 0;
        if (TextUtils.isEmpty(textView.getText().toString())) {
            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so one is added here to match the parsed branch.
            // The extra one is taken back off when the dialog is built.
            mMonth = (calendar.get(Calendar.MONTH) + 1);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            String dateStr = textView.getText().toString();
            String time[] = dateStr.split("/");
            mYear = Integer.parseInt(time[0]);
            mMonth = Integer.parseInt(time[1]);
            mDay = Integer.parseInt(time[2]);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The month comes back zero-based and is shifted, then month and day are padded to
                // two digits. Month index 2 with day 7 gives 1990/03/07, and day 12 stays 12.
                textView.setText(year + "/" + (month + 1 > 9 ? month + 1 : "0" + (month + 1)) + "/" + (day > 9 ? day : "0" + day));
            }
        }, mYear, mMonth - 1, mDay);
        datePickerDialog.show();
    }

    /**
     * The dialog's listener writes the chosen text straight into the given field, so no other
     * state is updated on selection.
     */
    private void showSelectPop(final TextView textView, String selectTxt, boolean isGender) {
        HhVnRegSelectDialog selectDialog = new HhVnRegSelectDialog(this, selectTxt, isGender, new HhVnRegSelectDialog.SelectListener() {
            @Override
            public void select(String txt) {
                textView.setText(txt);
            }
        });
        selectDialog.show();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. The mobile
     * number and SMS code are not checked here and are passed on as entered.
     */
    private void doRegister() {

        if (TextUtils.isEmpty(hh_edt_vn_email.getText().toString())) {
            ToastUtils.toastShow(this, "Email là bắt buộc.");
            return;
        }
        // The only format check is that the text contains an @ character, so a@ passes.
        if (!hh_edt_vn_email.getText().toString().contains("@")) {
            ToastUtils.toastShow(this, "Địa chỉ email không hợp lệ.");
            return;
        }
        if (TextUtils.isEmpty(hh_edt_vn_username.getText().toString())) {
            ToastUtils.toastShow(this, "Họ và tên là bắt buộc.");
            return;
        }
        // The "Giới tính" placeholder passed to the select dialog counts the same as an empty
        // field.
        if (TextUtils.isEmpty(hh_tv_gender.getText().toString()) || "Giới tính".equals(hh_tv_gender.getText().toString())) {
            ToastUtils.toastShow(this, "Giới tính là bắt buộc.");
            return;
        }
        if (TextUtils.isEmpty(hh_tv_birthday.getText().toString())) {
            ToastUtils.toastShow(this, "Ngày sinh là bắt buộc.");
            return;
        }
        if (TextUtils.isEmpty(hh_edt_birthaddress.getText().toString())) {
            ToastUtils.toastShow(this, "Địa chỉ là bắt buộc.");
            return;
        }
        if (TextUtils.isEmpty(hh_edt_card.getText().toString())) {
            ToastUtils.toastShow(this, "Số CMND là bắt buộc.");
            return;
        }
        if (TextUtils.isEmpty(hh_tv_cardday.getText().toString())) {
            ToastUtils.toastShow(this, "Ngày cấp là bắt buộc.");
            return;
        }
        // The placeholder "Nơi cấp" counts as no selection, matching the fallback in onClick.
        if (TextUtils.isEmpty(hh_tv_cardaddress.getText().toString()) || "Nơi cấp".equals(hh_tv_cardaddress.getText().toString())) {
            ToastUtils.toastShow(this, "Nơi cấp là bắt buộc.");
            return;
        }
        // Maps the three gender labels to the values sent to the server. Any other text keeps the
        // default "0".
        String sex = "0";
        switch (hh_tv_gender.getText().toString()) {
            case "Nam":
                sex = "Male";
                break;
            case "Nữ":
                sex = "Female";
                break;
            case "Không xác định":
                sex = "Not Specified";
                break;
        }
        // Arguments are positional. The sixth is always an empty string, and the two dates go in
        // the text form shown in their fields.
        TwHttpRequestCenter.getInstance().doVnCheckRealname(hh_edt_vn_username.getText().toString(), hh_edt_vn_mobile.getText().toString(), hh_edt_vn_mobile_code.getText().toString(),
                hh_edt_vn_email.getText().toString(), hh_edt_card.getText().toString(), "", sex, hh_tv_cardaddress.getText().toString(),
                hh_tv_birthday.getText().toString(), hh_edt_birthaddress.getText().toString(), hh_tv_cardday.getText().toString(), new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        // Only code 200 has an effect. Other codes and empty replies leave the
                        // screen open with no message. A missing code field makes getInt throw,
                        // which the catch below logs.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject resultJson = new JSONObject(result);
                                int code = resultJson.getInt("code");
                                if (code==200){
                                    ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "success");
                                    // Stores "1" under a key made from submit_realname_info and
                                    // the current uid, so the flag is kept for each user.
                                    ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(),"submit_realname_info"+ TwUserInfo.getInstance().getUid(),"1");
                                    HhUtilCenter.getInstance().cancleReportOnlineData();
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Public so the verification callback can call it. It greys the resend text with the hint
     * colour until the timer's onFinish restores it.
     */
    public void startCountDown() {
        countDownTimer.start();
        hh_get_verification_tv.setTextColor(getResources().getColor(UtilCom.getIdByName("color","hh_hint_text_black")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views of a destroyed activity. The null
        // check covers teardown when initView never ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
