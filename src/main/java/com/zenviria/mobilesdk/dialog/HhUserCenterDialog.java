/*
 * Shows the account center as a dialog fragment: initView binds each row, picks which rows are
 * visible from login type, init data, subject and check-mode flags, and starts
 * requestEmailandMobile, whose callback fills the emial and mobile fields. onClick sends row taps
 * to HhControlCenter pages. For a bound email it calls getCode instead, which asks the server for
 * an unbind code and opens the code-entry page when the server answers 200. The static
 * defaultInstance is set to whichever instance last ran initView, and onResume refreshes the
 * unread-message badge from TwBaseInfo.msg_non_pop_num.
 */
package com.zenviria.mobilesdk.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpParamsCommon;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.custom.HhDeleteAccountDialog;
import com.zenviria.mobilesdk.haiwai.BindListener;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.AppInfoUtils;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.UtilCom;
import com.zenviria.mobilesdk.vncheck.VnCheckApiControl;

import org.json.JSONException;
import org.json.JSONObject;

public class HhUserCenterDialog extends BaseDialogFragment implements View.OnClickListener
{
    private RelativeLayout hh_confirm_email_layout;
    private RelativeLayout hh_confirm_phone_layout;
    private RelativeLayout hh_change_psd_layout;
    private RelativeLayout hh_confirm_zhsj_layout;
    private RelativeLayout hh_delete_account; //账号删除

    private ImageView hh_close_dai_iv;
    private TextView hh_account_name_tv;
    private TextView usercenter_bdxx_tv;
    private TextView usercenter_sjqr_tv;
    /**
     * Both start empty and are filled only by a successful requestEmailandMobile response; onClick
     * and getCode read them, so a tap before that response arrives sees empty strings.
     */
    private String emial = "";
    private String mobile = "";
    private TextView hh_switch_account;
    private TextView hh_bind_text,sdk_version;
    private TextView tv_unread_msg;
    private RelativeLayout hh_rl_msgcenter;
    ImageView hh_sdk_back_iv;

    /**
     * Assigned in initView, so it refers to the most recently initialized instance rather than to
     * a lazily created singleton.
     */
    public static HhUserCenterDialog defaultInstance;
    /**
     * Counts taps on the title; see the title branch in onClick.
     */
    private int debugCount = 0;
    private TextView hh_tv_usercenter_title;

    /**
     * Resolves a view id from its resource name through AppInfoUtils, using mContext to find the
     * package.
     */
    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }


    @Override
    public void onClick(View v) {

        if (v == hh_confirm_email_layout)
        {
            // An empty email means nothing is bound yet, so the bind page opens; otherwise the
            // unbind-code request runs with a bundle that the code-entry page receives.
            if (TextUtils.isEmpty(emial))
            {
                HhControlCenter.getInstance().enterBindEmailCenter(mContext);
            } else {
                Bundle bundle = new Bundle();
                // These keys and values are passed unchanged to enterForgetPwcodeCenter once the
                // server answers 200.
                bundle.putInt("chooseCheckBoxType", 2);
                bundle.putInt("viewType", 1);
                bundle.putString("email", emial);
                bundle.putString("uname", TwUserInfo.getInstance().getUserName());
                getCode(2, bundle);
            }
        }else if (v == hh_confirm_phone_layout) {
            HhControlCenter.getInstance().enterBindMobileCenter(mContext);
        }else if(v == hh_change_psd_layout){
            HhControlCenter.getInstance().enterChangePsdCenter(mContext);
        }else if(v == hh_confirm_zhsj_layout){
            HhControlCenter.getInstance().enterAccountBindPage(mContext,false);
        }else if(v == hh_close_dai_iv) {
            dismiss();
        }else if(v == hh_sdk_back_iv) {
            dismiss();
        }else if (v == hh_delete_account){
            HhDeleteAccountDialog.getInstance(getActivity()).show();
        }else if(v == hh_tv_usercenter_title){
            // Taps 1 to 10 raise debugCount from 0 to 10; the 11th tap and every one after it
            // lands here and turns debug logging on, since the count is no longer increased.
            if(debugCount == 10){
                Log.setDEBUG(true);
                Log.dDebug("debug mode setting success");
            }else if(debugCount < 10){
                debugCount++;
            }else {
                Log.dDebug("debug count 10");
            }
        }else if(v == hh_rl_msgcenter){
            HhControlCenter.getInstance().showMsgListDialog(UtilCom.getInfo().getActivity());
        }

    }

    public void getCode(int idtype, Bundle bundle){
        // The progress dialog is shown before either request; idtype values other than 1 and 2
        // send nothing.
        HhControlCenter.getInstance().showDialog();
        if (idtype == 1)
        {
            HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
            httpParamsCommon.createCommonParams();
            // idtype 1 sends the mobile read by requestEmailandMobile; onClick itself only calls
            // idtype 2.
            httpParamsCommon.addParam("phone", mobile);
            httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
            TwHttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, BaseService.UNBIND_PHONE_CODE_URL, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String response) {
                    if(!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Code 200 moves on to the code-entry page, and the server message is
                            // toasted for any code. Empty responses and bad JSON do nothing.
                            if (!obj.isNull("code")){
                                if (obj.getInt("code") == 200) HhControlCenter.getInstance().enterForgetPwcodeCenter(mContext,bundle);
                                if (!obj.isNull("message")){
                                    ToastUtils.toastShow(getActivity(), obj.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (idtype == 2){
            HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
            httpParamsCommon.createCommonParams();
            httpParamsCommon.addParam("mail", emial);
            httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
            TwHttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, BaseService.UNBIND_EMAIL_CODE_URL, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String response) {
                    try {
                        if(!TextUtils.isEmpty(response)) {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.isNull("code")){
                                if (obj.getInt("code") == 200) HhControlCenter.getInstance().enterForgetPwcodeCenter(mContext,bundle);
                                if (!obj.isNull("message")){
                                    ToastUtils.toastShow(mContext, obj.getString("message"));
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

    @Override
    public String getLayoutId() {
        return "hh_user_center_dialog";
    }

    @Override
    public void initView(View view) {
        defaultInstance = this;
        hh_confirm_email_layout = (RelativeLayout) view.findViewById(getId("hh_confirm_email_layout"));
        hh_confirm_email_layout.setOnClickListener(this);
        hh_confirm_phone_layout = (RelativeLayout) view.findViewById(getId("hh_confirm_phone_layout"));
        // The phone row is hidden here unconditionally; later code only attaches its listener, and
        // the check-mode block does not show it again.
        hh_confirm_phone_layout.setVisibility(View.GONE);
        tv_unread_msg = (TextView) view.findViewById(getId("tv_unread_msg"));

        // Under the auto subject the email row shows only when the stored qiji value is exactly
        // "1"; any other subject shows it here, and the check-mode block below can still hide it.
        if(API.HH_AUTO_SUBJECT.equals(API.getInstance().getSdkSubject())){
            String isHelogin = Util.getString(UtilCom.getInfo().getActivity(),"qiji");
            if("1".equals(isHelogin)){
                hh_confirm_email_layout.setVisibility(View.VISIBLE);
            }else {
                hh_confirm_email_layout.setVisibility(View.GONE);
            }
        }else{
            hh_confirm_email_layout.setVisibility(View.VISIBLE);
        }

        hh_rl_msgcenter = (RelativeLayout) view.findViewById(getId("hh_rl_msgcenter"));
        hh_rl_msgcenter.setOnClickListener(this);

        hh_change_psd_layout = (RelativeLayout) view.findViewById(getId("hh_change_psd_layout"));
        hh_change_psd_layout.setOnClickListener(this);

        // Only login type "1" can change its password; every other type, including null, hides the
        // row.
        if("1".equals(TwUserInfo.getInstance().getLoginType())){
            hh_change_psd_layout.setVisibility(View.VISIBLE);
        }else{
            hh_change_psd_layout.setVisibility(View.GONE);
        }
        hh_delete_account = view.findViewById(getId("hh_delete_account"));
        // The delete row may be absent from the layout; when present it shows only if init data
        // exists and allows deletion with "1".
        if (hh_delete_account != null){
            hh_delete_account.setOnClickListener(this);
            if (InitData.getInstance().data != null && "1".equals(InitData.getInstance().data.getDel_user_able())){
                hh_delete_account.setVisibility(View.VISIBLE);
            }else {
                hh_delete_account.setVisibility(View.GONE);
            }
        }
        hh_confirm_zhsj_layout = (RelativeLayout) view.findViewById(getId("hh_confirm_zhsj_layout"));
        hh_confirm_zhsj_layout.setOnClickListener(this);

        hh_account_name_tv = (TextView) view.findViewById(getId("hh_account_name_tv"));
        usercenter_bdxx_tv = (TextView) view.findViewById(getId("usercenter_bdxx_tv"));
        usercenter_sjqr_tv = (TextView) view.findViewById(getId("usercenter_sjqr_tv"));

        hh_tv_usercenter_title = view.findViewById(getId("hh_tv_usercenter_title"));
        if(hh_tv_usercenter_title != null){
            hh_tv_usercenter_title.setOnClickListener(this);
        }

        // With no stored mobile the phone row gets a click listener; with one, the number is shown
        // and the row gets no listener.
        if (TextUtils.isEmpty(TwBaseInfo.mobile)) {
            hh_confirm_phone_layout.setOnClickListener(this);
        } else {
            usercenter_sjqr_tv.setText(TwBaseInfo.mobile);
        }

        hh_bind_text = (TextView) view.findViewById(getId("hh_bind_text"));
        sdk_version = (TextView) view.findViewById(getId("sdk_version"));
        hh_sdk_back_iv =  (ImageView) view.findViewById(UtilCom.getIdByName("id", "hh_sdk_back_iv"));
        // Starts the user-info request before the rest of the setup; its callback later writes
        // emial, mobile and the email label.
        requestEmailandMobile();
        final InitData.DataBean dataBean = InitData.getInstance().data;

        if (dataBean != null) {

            // No login modes means there is nothing to link, so the account-bind row is hidden;
            // otherwise checkBindInfo decides asynchronously and shows the row only when it
            // answers "0". With null init data the row keeps its layout visibility.
            if (dataBean.getLogin_mode() == null || dataBean.getLogin_mode().size() == 0) {
                hh_confirm_zhsj_layout.setVisibility(View.GONE);
            }else{
                HhControlCenter.getInstance().checkBindInfo(true, new BindListener() {
                    @Override
                    public void bindResult(String response) {
                        hh_confirm_zhsj_layout.setVisibility("0".equals(response)?View.VISIBLE:View.GONE);
                    }
                });
            }
        }

        hh_bind_text.setVisibility(View.VISIBLE);
        // Tapping the bind text copies the uid to the clipboard; the "" + turns the uid into a
        // string whatever its type.
        hh_bind_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ClipboardManager)UtilCom.getInfo().getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText("" + TwUserInfo.getInstance().getUid());
                ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "copy success");
            }
        });
        if (sdk_version != null) {
            if (!TextUtils.isEmpty(TwBaseInfo.gsdkVersion)) {
                sdk_version.setText(TwBaseInfo.gsdkVersion);
            }
        }

        if(hh_sdk_back_iv != null){
            hh_sdk_back_iv.setOnClickListener(this);
        }

        UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","hh_personal_center_account"));

        // Shows the uid with a fixed prefix; setAccountView can later replace it with a localized
        // label.
        hh_account_name_tv.setText("UID: "+ TwUserInfo.getInstance().getUid());
        hh_close_dai_iv = (ImageView) view.findViewById(getId("hh_close_dai_iv"));
        hh_close_dai_iv.setOnClickListener(this);
        // Widens the close icon's touch area by 10, in the units DealTouchDelegate uses.
        DealTouchDelegate.expandViewTouchDelegateCom(hh_close_dai_iv,10);

        // In check mode this runs after the synchronous visibility choices above and overrides
        // them: the delete row shows, while the password, email and account-bind rows hide.
        if(VnCheckApiControl.getInstance().isVnCheck()){
            if(hh_delete_account != null) hh_delete_account.setVisibility(View.VISIBLE);
            hh_change_psd_layout.setVisibility(View.GONE);
            hh_confirm_email_layout.setVisibility(View.GONE);
            hh_confirm_zhsj_layout.setVisibility(View.GONE);
        }
        // The badge shows only for a positive unread count; onResume repeats this so it updates
        // when the dialog returns to the foreground.
        tv_unread_msg.setVisibility(TwBaseInfo.msg_non_pop_num >0? View.VISIBLE:View.GONE);

    }

    public void requestEmailandMobile() {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams();
        httpParamsCommon.addParam("uname", TwUserInfo.getInstance().getUserName());
        TwHttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, BaseService.USER_INFO_URL, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String response) {
                try {
                    if(!TextUtils.isEmpty(response)) {
                        JSONObject obj = new JSONObject(response);
                        // Only code 200 reads data, which is taken as a string and parsed into its
                        // own object; other codes leave emial and mobile as they were.
                        if(!obj.isNull("code") && obj.getInt("code") == 200) {
                            JSONObject data = new JSONObject(obj.getString("data"));

                            // A missing or JSON null email or mobile reads as "", which keeps the
                            // bind path in onClick.
                            emial = data.isNull("email") ? "" : data.getString("email");
                            mobile = data.isNull("mobile") ? "" : data.getString("mobile");
                            // With an email bound, the label switches to the change-email text;
                            // the null check covers a layout without that label.
                            if(!TextUtils.isEmpty(emial) && usercenter_bdxx_tv != null) {
                                String tw_modify = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_change_email"));
                                usercenter_bdxx_tv.setText(tw_modify);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void setCancle() {
        // Makes the dialog cancelable, so the back key dismisses it.
        setCancelable(true);
    }

    public void setAccountView(){
        // Returns early when initView has not yet bound the name view.
        if(hh_account_name_tv == null){
            return;
        }
        // Login type "2" gets the visitor label; any other type gets the personal label, both
        // followed by the uid.
        if(TwUserInfo.getInstance().getLoginType().equals("2")){
            final String TW_VISITOR_VISITOR_CENTER = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","hh_visitor_center_account"));
            hh_account_name_tv.setText(TW_VISITOR_VISITOR_CENTER+"uid: " + TwUserInfo.getInstance().getUid());
        }else{
            final String TW_ACCOUNT_CENTER = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","hh_personal_center_account"));
            hh_account_name_tv.setText(TW_ACCOUNT_CENTER+"uid: " + TwUserInfo.getInstance().getUid());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        tv_unread_msg.setVisibility(TwBaseInfo.msg_non_pop_num >0? View.VISIBLE:View.GONE);
    }
}
