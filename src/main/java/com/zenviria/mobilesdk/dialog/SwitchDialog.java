/*
 * Shows the account-switch dialog, in which the Facebook, Google and Huawei rows start hidden and
 * each one reappears only if its name is in the login modes held by the InitData singleton. The
 * guest row and the close icon keep whatever visibility the layout gives them. Every tap goes
 * through one onClick, which compares the tapped view with the stored fields and passes the
 * current activity to the matching API switch call. Showing the page and closing it are each
 * reported with an sdkTrack event.
 */
package com.zenviria.mobilesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.utils.UtilCom;

public class SwitchDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout ll_switch_fb;
    private LinearLayout ll_switch_gg;
    private LinearLayout ll_switch_guest;

    private ImageView iv_closed;

    private LinearLayout ll_switch_huawei;


    @Override
    public String getLayoutId() {
        return "hh_dialog_switch";
    }

    @Override
    public void initView(View rootView) {
        ll_switch_fb = rootView.findViewById(UtilCom.getIdByName("id", "ll_switch_fb"));
        ll_switch_fb.setOnClickListener(this);
        ll_switch_gg = rootView.findViewById(UtilCom.getIdByName("id", "ll_switch_gg"));
        ll_switch_gg.setOnClickListener(this);
        ll_switch_guest = rootView.findViewById(UtilCom.getIdByName("id", "ll_switch_guest"));
        ll_switch_guest.setOnClickListener(this);
        iv_closed = rootView.findViewById(UtilCom.getIdByName("id", "iv_closed"));
        iv_closed.setOnClickListener(this);
        ll_switch_huawei = rootView.findViewById(UtilCom.getIdByName("id", "ll_switch_huawei"));
        ll_switch_huawei.setOnClickListener(this);
        // The three provider rows are hidden first, so a null InitData.data, a null mode list or
        // an empty one all leave them hidden, and the else branch below only restates that.
        ll_switch_gg.setVisibility(View.GONE);
        ll_switch_fb.setVisibility(View.GONE);
        ll_switch_huawei.setVisibility(View.GONE);
        InitData.DataBean data =  InitData.getInstance().data;
        if (data!=null&&data.getLogin_mode()!=null){

            if (data.getLogin_mode().size()>0){

                for (String login_mode_data : data.getLogin_mode()){
                    // Matching is exact and case-sensitive, so a mode such as "Google" or any
                    // unlisted name shows no row, and a repeated entry just sets VISIBLE again.
                    switch (login_mode_data){

                        case "google":
                            ll_switch_gg.setVisibility(View.VISIBLE);
                            break;
                        case "facebook":
                            ll_switch_fb.setVisibility(View.VISIBLE);
                            break;
                        case "huawei":
                            ll_switch_huawei.setVisibility(View.VISIBLE);
                            break;
                    }
                }

            }else {
                ll_switch_gg.setVisibility(View.GONE);
                ll_switch_fb.setVisibility(View.GONE);
                ll_switch_huawei.setVisibility(View.GONE);
            }
        }

        HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_show_switchPage");
    }

    @Override
    public void onClick(View view) {
        if (view == ll_switch_fb) {
            API.getInstance().switchFacebookAccount(UtilCom.getInfo().getActivity());
        } else if (view == ll_switch_gg) {
            API.getInstance().switchGoogleAccount(UtilCom.getInfo().getActivity());
        } else if (view == ll_switch_guest) {
            // Only the guest branch dismisses the dialog before switching, while the provider
            // branches leave it open.
            dismiss();
            API.getInstance().switchvisitorsAccount(UtilCom.getInfo().getActivity());
        }else if (view == ll_switch_huawei) {
            API.getInstance().switchHuaweiAccount(UtilCom.getInfo().getActivity());
        } else if (view == iv_closed) {
            HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "sdk_close_switchPage");
            dismiss();
        }
    }
}
