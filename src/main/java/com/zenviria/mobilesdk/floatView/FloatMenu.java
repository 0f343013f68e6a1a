/*
 * Builds and shows a floating popup menu with rows for the user centre, a community page, customer
 * service and account switching. The constructor inflates the whole view at once and decides which
 * rows are visible from InitData, saved settings and TwBaseInfo. showFloatmenu places the popup at
 * absolute screen coordinates on the UI thread. Each click is posted to the activity's main
 * looper. Most rows run their action and then call showFloatView, which tears this menu down for
 * good and brings back the TwFloatView bubble, so a FloatMenu is not shown again after use.
 */
package com.zenviria.mobilesdk.floatView;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.activity.HhPayActivity;
import com.zenviria.mobilesdk.haiwai.FaceBookShareUtil;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.statistics.util.Util.DensityUtil;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.lang.reflect.Field;

public class FloatMenu extends PopupWindow implements View.OnClickListener {
      private String TAG="FloatMenu";
      private RelativeLayout rel_float_com=null;
      private RelativeLayout rel_user=null;
      private LinearLayout rel_community=null;
      private RelativeLayout rel_customer=null;
      private LinearLayout rel_switch=null;
      private LinearLayout rel_p_orther=null;
      private TextView tv_unread_msg;

      private ImageView float_img;
      private ImageView float_user;
      private ImageView float_community;
      private ImageView float_customer;
      private ImageView float_gift;
      private ImageView float_switch;
      /**
       * Set to null by removeFloatMenuView, after which showFloatmenu and hideFloatMenuView do
       * nothing.
       */
      public View floatMenuV=null;
      private Activity activity;
      public int floatType;

    /**
     * The view is built right away, so the activity must be usable for inflation and Glide when
     * this runs.
     */
    public FloatMenu(Activity context,int type) {
        activity = context;
        floatType=type;
        initFloatMenu();
    }

    private void initFloatMenu() {
        floatMenuV = LayoutInflater.from(activity).inflate(UtilCom.getIdByName("layout", "floatmenu"), null);
        if(floatMenuV ==null){
            Log.i(TAG,"initFloatMenu floatMenuV null");
        }
        this.rel_p_orther=floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_p_orther"));
        rel_float_com =floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_float_com"));
        rel_user = floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_user"));
        rel_community = floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_community"));
        rel_customer = floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_customer"));
        rel_switch = floatMenuV.findViewById(UtilCom.getIdByName("id", "rel_switch"));
        // A saved close_switch value of exactly "1" hides the switch-account row.
        if ("1".equals(Util.getString(activity, "close_switch"))) {
            rel_switch.setVisibility(View.GONE);
        }
        tv_unread_msg = floatMenuV.findViewById(UtilCom.getIdByName("id", "tv_unread_msg"));
        //设置未读消息数
        tv_unread_msg.setVisibility(TwBaseInfo.msg_non_pop_num>0 ? View.VISIBLE:View.GONE);
        float_img= floatMenuV.findViewById(UtilCom.getIdByName("id", "float_img"));
        // Loads the icon URL from init data at a 44dp square and falls back to
        // hh_toolbar_normalbtn if the load fails. When init data is null, the layout's own image
        // stays.
        if(InitData.getInstance().data!=null) {
            //加载浮标图标
            Glide.with(activity).asBitmap().load(InitData.getInstance().data.getFloat_icon()).override(DensityUtil.dip2px(activity,44),DensityUtil.dip2px(activity,44)).error(activity.getResources().getDrawable(UtilCom.getIdByName(activity,"drawable","hh_toolbar_normalbtn"))).into(float_img);
        }
        float_user= floatMenuV.findViewById(UtilCom.getIdByName("id", "float_user"));
        float_community= floatMenuV.findViewById(UtilCom.getIdByName("id", "float_community"));
        float_customer= floatMenuV.findViewById(UtilCom.getIdByName("id", "float_customer"));
        float_gift= floatMenuV.findViewById(UtilCom.getIdByName("id", "float_gift"));
        float_switch =floatMenuV.findViewById(UtilCom.getIdByName("id", "float_switch"));
        float_img.setOnClickListener(this);
        rel_user.setOnClickListener(this);
        rel_community.setOnClickListener(this);
        rel_customer.setOnClickListener(this);
        rel_switch.setOnClickListener(this);
        // Both rows start hidden. Community shows only with a non-empty fb_url. Customer service
        // needs a non-empty cs_url and a vip_switch of exactly "0", so a vip_switch of "1" or null
        // keeps it hidden.
        rel_community.setVisibility(View.GONE);
        rel_customer.setVisibility(View.GONE);
        if(InitData.getInstance().data !=null&&!TextUtils.isEmpty(InitData.getInstance().data.getFb_url())){
            rel_community.setVisibility(View.VISIBLE);
        }
        if(InitData.getInstance().data !=null&&!TextUtils.isEmpty(InitData.getInstance().data.getCs_url())&&"0".equals(InitData.getInstance().data.getVip_switch())){
            rel_customer.setVisibility(View.VISIBLE);
        }
        // The null check lets a layout without this row still inflate and work.
        if(rel_p_orther!=null){
            rel_p_orther.setVisibility(View.GONE);
        }

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(floatMenuV);
        // Lets the popup lay out over the status bar so the menu can sit at the very top of the
        // screen.
        fitPopupWindowOverStatusBar(this, true);
    }
    /**
     * Sets PopupWindow's private mLayoutInScreen field through reflection. If the field is missing
     * or can't be set, the stack trace is printed and the popup keeps its default layout.
     */
    public static void fitPopupWindowOverStatusBar(PopupWindow popupWindow, boolean needFullScreen) {
        try {
            Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            layoutInScreen.setAccessible(needFullScreen);
            layoutInScreen.set(popupWindow, needFullScreen);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * x and y are offsets from the top-left of the screen. Posting to the UI thread lets any
     * thread call this. Nothing happens once the activity is finishing or removeFloatMenuView has
     * run.
     */
    public void showFloatmenu( final int x,  final int y) {
            if (floatMenuV != null ) {
                if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                showAtLocation(floatMenuV, Gravity.TOP|Gravity.LEFT, x,y );
                            }
                        });
                }
            }
    }

    /**
     * Only dismisses. The view is kept, so showFloatmenu can show it again.
     */
    public void hideFloatMenuView() {
        if (floatMenuV!= null) {
                this.dismiss();
        }
   }

/**
 * The view is cleared before dismissing, so later show calls become no-ops even if dismiss throws.
 * Any Throwable here is swallowed.
 */
public  void  removeFloatMenuView(){
    try {

    if (floatMenuV!= null) {
        floatMenuV=null;
    }

    if (isShowing()) {
        dismiss();
    }
    }catch (Throwable th){
    }

}


    /**
     * If the activity was lost, the one from UtilCom.getInfo() is used. With neither, the click is
     * dropped.
     */
    @Override
    public void onClick(final View view) {
        try {
            if (activity == null) {
                Log.i(TAG,"onClick content null");
                if(UtilCom.getInfo().getActivity()==null) {
                    Log.i(TAG,"onClick getActivity() null");
                    return;
                }else{
                    activity=UtilCom.getInfo().getActivity();
                }
            }
            Handler handler = new Handler(activity.getMainLooper());
            // The action runs on a later pass of the main looper, not inside this touch event.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Views are matched by identity against the stored fields. The switch branch
                    // does not call showFloatView, so the menu stays open after a switch.
                    if (view == float_img) {
                        showFloatView();
                    } else   if(view == rel_user){
                        HhControlCenter.getInstance().showUserCenter(activity);
                        showFloatView();
                    }else   if(view == rel_community){
                        if(InitData.getInstance().data !=null) {
                            FaceBookShareUtil.getInstance().goFacebookHomePage(UtilCom.getInfo().getActivity(),InitData.getInstance().data.getFb_url());
                        }
                        showFloatView();
                    }else   if(view == rel_customer){
                        API.getInstance().showCustomerService(activity);
                        showFloatView();
                    }else   if(view == rel_p_orther){
                        // Without a saved roleId, a toast is shown and the payment screen is not
                        // opened.
                        String roleId = TwSPUtils.get(UtilCom.getInfo().getActivity(),"roleId","").toString();
                        if(TextUtils.isEmpty(roleId)){
                            ToastUtils.toastShow(UtilCom.getInfo().getActivity(), "you can pay after entering the game");
                            return;
                        }
                        Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhPayActivity.class);
                        UtilCom.getInfo().getActivity().startActivity(intent);

                    }else   if(view == rel_switch){
                        HhCallBack.getInstance().onSwitchAccountResult(activity);
                    }
                }
            });
        }catch (Throwable th){

        }

    }

    /**
     * Removal comes first, so this menu can't be shown again and the bubble takes its place.
     */
    private void showFloatView(){
        removeFloatMenuView();
        TwFloatView.getInstance().showPop();
        TwFloatView.getInstance().changeNormal(false);
    }


}
