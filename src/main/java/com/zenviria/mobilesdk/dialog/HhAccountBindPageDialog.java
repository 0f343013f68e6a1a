/*
 * Account binding page. initView hides every platform bind row, then shows only those named in the
 * login_mode list from InitData. A tap on a row starts the matching bind call on API. Other
 * controls go back to the user center, close the page, or report a switch of account through
 * HhCallBack and then close. The switch-account link appears only when the arguments carry
 * showSwitch set to true.
 */
package com.zenviria.mobilesdk.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.utils.AppInfoUtils;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.UtilCom;

public class HhAccountBindPageDialog extends BaseDialogFragment implements View.OnClickListener {

    private RelativeLayout hh_fb_layout;
    private RelativeLayout hh_gg_layout;
    private RelativeLayout hh_pla_layout;
    private TextView sdk_version;
    ImageView hh_sdk_back_iv;
    private ImageView hh_close_dai_iv;
    private TextView tv_switch_account;
    private RelativeLayout hh_hw_layout;

    private int getId(String value) {
        return AppInfoUtils.getStaticId(mContext, value, "id");
    }

    @Override
    public void onClick(View v) {

        // Views are compared by identity against the fields set in initView.
        if (v == hh_gg_layout) {
            API.getInstance().bindGoogle(mContext);
        } else if (v == hh_fb_layout) {
            API.getInstance().bindFaceBook(mContext);
        } else if (v == hh_pla_layout) {
            HhControlCenter.getInstance().enterAccountUpgrade(mContext);
        } else if (hh_close_dai_iv == v) {
            dismiss();
        } else if (v == hh_sdk_back_iv) {
           // Back removes the fragment tagged hhUserCenterDialog from the SDK activity as well as
           // dismissing this dialog.
           HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhUserCenterDialog");
            dismiss();
        }else if(v== hh_hw_layout){
            API.getInstance().bindHuawei(mContext);
        }else if (v== tv_switch_account){
            HhCallBack.getInstance().onSwitchAccountResult(UtilCom.getInfo().getActivity());
            dismiss();
        }

    }

    @Override
    public void onStart() {
        // This only delegates, so the base class still applies its 95% square sizing.
        super.onStart();
    }

    @Override
    public String getLayoutId() {
        return "hh_account_bindpage_dialog";
    }

    @Override
    public void initView(View rootView) {
        // hh_fb_layout, hh_gg_layout, hh_pla_layout, hh_hw_layout and hh_close_dai_iv are used
        // without null checks. The layout must therefore contain all of them.
        hh_fb_layout = (RelativeLayout) rootView.findViewById(getId("hh_fb_layout"));
        hh_fb_layout.setOnClickListener(this);
        hh_gg_layout = (RelativeLayout) rootView.findViewById(getId("hh_gg_layout"));
        hh_gg_layout.setOnClickListener(this);
        hh_pla_layout = (RelativeLayout) rootView.findViewById(getId("hh_pla_layout"));
        // This row is hidden at this point; its listener is still attached.
        hh_pla_layout.setVisibility(View.GONE);
        hh_pla_layout.setOnClickListener(this);
        sdk_version  = (TextView) rootView.findViewById(getId("sdk_version"));
        // getArguments() must not be null here. A missing showSwitch key reads as false, which
        // keeps the link hidden.
        Bundle bundle = getArguments();
        boolean isShowSwitch = bundle.getBoolean("showSwitch");
        tv_switch_account =  (TextView) rootView.findViewById(getId("tv_switch_account"));
        if (tv_switch_account !=null && isShowSwitch){
            tv_switch_account.setOnClickListener(this);
            tv_switch_account.setVisibility(View.VISIBLE);
            tv_switch_account.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        }
        if (sdk_version != null && !TextUtils.isEmpty(TwBaseInfo.gsdkVersion)){
            sdk_version.setText(TwBaseInfo.gsdkVersion);
        }
        hh_hw_layout =(RelativeLayout) rootView.findViewById(getId("hh_hw_layout"));
        hh_hw_layout.setOnClickListener(this);

        // All three rows start hidden, and the loop shows only the recognized modes. Unknown
        // values are skipped and repeated values change nothing. For example, ["google","huawei"]
        // shows the Google and Huawei rows and leaves Facebook hidden.
        hh_gg_layout.setVisibility(View.GONE);
        hh_fb_layout.setVisibility(View.GONE);
        hh_hw_layout.setVisibility(View.GONE);
            InitData.DataBean dataBean = InitData.getInstance().data;
            // Null data, a null list or an empty list all leave every row hidden.
            if (dataBean != null && dataBean.getLogin_mode() != null) {
                if (dataBean.getLogin_mode().size() > 0) {
                    for (String value : dataBean.getLogin_mode()) {
                        switch (value) {

                            case "facebook":
                                hh_fb_layout.setVisibility(View.VISIBLE);
                                break;

                            case "google":
                                hh_gg_layout.setVisibility(View.VISIBLE);
                                break;

                            case "huawei":
                                hh_hw_layout.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    hh_gg_layout.setVisibility(View.GONE);
                    hh_fb_layout.setVisibility(View.GONE);
                    hh_hw_layout.setVisibility(View.GONE);
                }

            }


        // The back icon is optional and is looked up through UtilCom.getIdByName. It gets a
        // listener only when the layout has one.
        hh_sdk_back_iv = (ImageView) rootView.findViewById(UtilCom.getIdByName("id", "hh_sdk_back_iv"));
        if (hh_sdk_back_iv != null) {
            hh_sdk_back_iv.setOnClickListener(this);
        }

        hh_close_dai_iv = (ImageView) rootView.findViewById(getId("hh_close_dai_iv"));
        hh_close_dai_iv.setOnClickListener(this);
        // The close icon gets a listener and is passed to DealTouchDelegate with a value of 10.
        DealTouchDelegate.expandViewTouchDelegateCom(hh_close_dai_iv, 10);
    }
}
