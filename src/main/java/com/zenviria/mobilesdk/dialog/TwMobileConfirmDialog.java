/*
 * Binds a mobile number to the current account in two server steps: it requests a verification
 * code for the entered number and the chosen dialing area, then submits the code. initView wires
 * the views, builds the area list from a JSON string resource and preselects an area, and onClick
 * dispatches every tap by comparing the clicked view. A 60-second CountDownTimer locks the "get
 * code" text after a successful code request, and it is cancelled whenever the dialog is dismissed
 * or its view is destroyed. The area picker is a PopupWindow created lazily over a ListView backed
 * by TelAdapter, with isShow tracking whether it is on screen. A successful bind records the phone
 * in TwBaseInfo, notifies the API bind listener, removes the "hhUserCenterDialog" fragment and
 * closes this dialog.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.activity.HhWebActivity;
import com.zenviria.mobilesdk.custom.CustomDialog;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.GiftRecordListModel;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.utils.AppInfoUtils;
import com.zenviria.mobilesdk.utils.CommonAdapter;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TwMobileConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    private static TwMobileConfirmDialog defaultInstance;
    private Context mContext;
    private String TAG = TwMobileConfirmDialog.class.getSimpleName();
    private ImageView hh_close_dia_iv;
    private EditText hh_input_phone_et;
    private EditText hh_input_verification_et;
    private Button hh_confirm_btn;
    private TextView hh_get_verification_tv;
    protected String mEmailcode;
    /**
     * Set only when a code is requested; on a successful bind this value, not the current text of
     * the phone field, is stored in TwBaseInfo.mobile.
     */
    protected String mPhone;
    private CountDownTimer countDownTimer;
    private CustomDialog customDialog;

    private TextView area_tv_id;

    /**
     * Key of the selected area in jsonArea and mAreaList; it stays empty until initView picks one
     * and changes when a popup row is tapped.
     */
    private String telArea = "";
    /**
     * Static, so it is shared by every instance; each initView replaces it with a freshly parsed
     * list.
     */
    private static List<String> mAreaList;
    /**
     * Maps each area key to the country string sent with the code request.
     */
    private JSONObject jsonArea = null;
    private CommonAdapter<GiftRecordListModel.DataBean> cAdapter;
    private TextView hideformterm_tv;
    private TextView platformterm_tv;
    /**
     * Last key seen that contains "886"; it is the fallback selection when no key matches the
     * default country.
     */
    private String twKey;
    /**
     * Must be checked before the confirm button sends anything.
     */
    private CheckBox isAngreement;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public String getLayoutId() {
        return "hh_mobile_confirm_dialog";
    }

    @Override
    public void initView(View rootView) {
        hh_close_dia_iv = (ImageView) rootView.findViewById(getId("hh_sdk_back_iv"));
        hh_close_dia_iv.setOnClickListener(this);
        // Enlarges the close icon's touch area by 10 so it is easier to hit.
        DealTouchDelegate.expandViewTouchDelegateCom(hh_close_dia_iv, 10);//扩展区域
        hh_input_phone_et = (EditText) rootView.findViewById(getId("hh_input_email_et"));
        hh_input_verification_et = (EditText) rootView.findViewById(getId("hh_input_verification_et"));
        hh_input_phone_et.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        hh_input_verification_et.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        hh_get_verification_tv = (TextView) rootView.findViewById(getId("hh_get_verification_tv"));
        hh_get_verification_tv.setOnClickListener(this);
        hh_confirm_btn = (Button) rootView.findViewById(getId("hh_confirm_btn"));
        hh_confirm_btn.setOnClickListener(this);
        area_tv_id = rootView.findViewById(getId("area_tv_id"));
        area_tv_id.setOnClickListener(this);
        // The width of this layout later sets the width of the area popup, and the popup is
        // anchored below it.
        mLayout = (LinearLayout) rootView.findViewById(UtilCom.getIdByName("id", "area_layout_id"));
        mLayout.setOnClickListener(this);
        hh_login_dropdown_icon = (ImageView) rootView.findViewById(UtilCom.getIdByName("id", "hh_login_dropdown_icon"));
        hh_login_dropdown_icon.setOnClickListener(this);
        isAngreement = rootView.findViewById(UtilCom.getIdByName("id", "hh_account_register_is_agree"));
        isAngreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Runs for 60 s and ticks every 1 s. For example, with 42,300 ms left the integer division
        // gives 42, so the text reads the "hh_send_second" prefix followed by "42S". Each tick
        // also keeps the view unclickable until onFinish.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("tag", "***********onTick***countDownTimer");
                if (mContext != null) {
                    String second = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_send_second"));
                    hh_get_verification_tv.setClickable(false);
                    hh_get_verification_tv.setText(second + millisUntilFinished / 1000 + "S");
                }
            }

            @Override
            public void onFinish() {
                // Restores the plain label, the enabled text color and clickability, so a new code
                // can be requested.
                if (mContext != null) {
                    String second = mContext.getString(UtilCom.getIdByName(mContext, "string", "hh_send_second"));

                    hh_get_verification_tv.setText(second);
                    hh_get_verification_tv.setTextColor(mContext.getResources().getColor(UtilCom.getIdByName(mContext, "color", "hh_sdk_background_font_color"))); //字体变成可用状态颜色
                    //获取验证码可以点击了
                    hh_get_verification_tv.setClickable(true);
                }
            }

        };

        hideformterm_tv = (TextView) rootView.findViewById(UtilCom.getIdByName("id", "hideformterm_tv"));
        platformterm_tv = (TextView) rootView.findViewById(UtilCom.getIdByName("id", "platformterm_tv"));
        hideformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If init data has not loaded yet, tapping the terms link does nothing.
                if (InitData.getInstance().data != null) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhWebActivity.class);
                    intent.putExtra("webUrl", InitData.getInstance().data.getTerms_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                }
            }
        });
        platformterm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InitData.getInstance().data != null) {
                    Intent intent = new Intent(UtilCom.getInfo().getActivity(), HhWebActivity.class);
                    intent.putExtra("webUrl", InitData.getInstance().data.getPrivacy_url());
                    UtilCom.getInfo().getActivity().startActivity(intent);
                }
            }
        });

        // Read before parsing so that the loop can match each area's value against it.
        String default_country = InitData.getInstance().getData().getDefault_country();
        try {
            // The resource holds a JSON object whose keys become list rows in iteration order. A
            // key whose value equals default_country becomes telArea, and if several match, the
            // last one wins. Any exception is swallowed, which leaves the list only partly filled
            // and the label unset.
            String areatel = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_area_tel"));
            jsonArea = new JSONObject(areatel);
            mAreaList = new ArrayList();
            if (jsonArea != null) {
                Iterator<String> iterator = jsonArea.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (default_country != null && default_country.equals(jsonArea.getString(key))) {
                        telArea = key;
                    }
                    if (key.contains("886")) {
                        twKey = key;
                    }
                    mAreaList.add(key);
                }
                // No key matched the default country, so the "886" key is used instead.
                if (TextUtils.isEmpty(telArea)) {
                    telArea = twKey;
                }
                area_tv_id.setText(telArea);
            }
        } catch (Throwable e) {

        }

    }


    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    /**
     * Each branch compares the clicked view by identity, so only the views registered in initView
     * are handled.
     */
    @Override
    public void onClick(View view) {
        if (view == hh_close_dia_iv) {
            dismissDialog();
        } else if (hh_get_verification_tv == view) {
            // An empty phone field shows a toast and sends no request.
            if (TextUtils.isEmpty(hh_input_phone_et.getText())) {
                String string = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_int_telcode"));
                ToastUtils.toastShow(mContext, string);
                return;
            }
            // Repeated taps in quick succession are dropped, so duplicate code requests are not
            // sent.
            if (Util.isFastDoubleClick(UtilCom.getInfo().getActivity())) {
                return;
            }
            mPhone = hh_input_phone_et.getText().toString().trim();
            // "TW" is used whenever the lookup fails. That happens if telArea is not a key
            // (getString throws) or if the stored value is null or empty.
            String country = "TW";
            if (jsonArea != null) {
                {
                    try {
                        country = jsonArea.getString(telArea);
                        if (UtilCom.isStringNull(country)) {
                            country = "TW";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("telArea:" + telArea + " mPhone: " + mPhone + " country: " + country);
            HhControlCenter.getInstance().showDialog();
            // The request sends the account, the trimmed phone and the country. A response is
            // ignored unless it has both "code" and "message". Only an integer code of 200 starts
            // the countdown, but the message is shown as a toast for any code.
            TwHttpRequestCenter.getInstance().doBindMobileCode(HhControlCenter.getInstance().getAccount(mContext), mPhone, country, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String response) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject res = new JSONObject(response);
                            if (res.isNull("code") || res.isNull("message")) {
                                return;
                            }
                            if (res.getInt("code") == 200) {
                                startCountDown();
                            }
                            ToastUtils.toastShow(mContext, res.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (hh_confirm_btn == view) {
            // Checks run in order, agreement first and then a non-empty code. Each failure shows
            // its own toast and stops.
            if (!isAngreement.isChecked()) {
                String string = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_aggre_auth"));
                ToastUtils.toastShow(mContext, string);
                return;
            }
            if (TextUtils.isEmpty(hh_input_verification_et.getText())) {
                String string = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_check_code_nil"));
                ToastUtils.toastShow(mContext, string);
                return;
            }
            HhControlCenter.getInstance().showDialog();
            // Only the entered code is sent; the phone number goes with the earlier code request,
            // not with this one.
            TwHttpRequestCenter.getInstance().doBindMobile(hh_input_verification_et.getText().toString(), new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String response) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject res = new JSONObject(response);
                            if (res.isNull("code") || res.isNull("message")) {
                                return;
                            }
                            // The code is compared as text here. getString turns a numeric 200
                            // into "200", so either JSON form passes.
                            if (res.getString("code").equals("200")) {
                                TwBaseInfo.mobile = mPhone;
                                if (API.getInstance().bindMobileListener != null) {
                                    API.getInstance().bindMobileListener.bindResult(true, "");
                                }
                                // On success the user center fragment is removed as well as this
                                // dialog. The server message is still shown as a toast afterwards.
                                HhControlCenter.getInstance().removeFragment(UtilCom.getInfo().getActivity(), "hhUserCenterDialog");
                                dismissDialog();
                            }
                            ToastUtils.toastShow(mContext, res.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (mLayout == view) {
            // Tapping either the area layout or the dropdown icon toggles the same popup.
            clickAreaMore();
        } else if (hh_login_dropdown_icon == view) {
            clickAreaMore();
        }
    }


    /**
     * Called from the code-request callback on success. It starts the lockout and greys the label
     * until onFinish restores its color.
     */
    public void startCountDown() {
        countDownTimer.start();
        hh_get_verification_tv.setTextColor(mContext.getResources().getColor(UtilCom.getIdByName("color", "hh_hint_text_black")));
    }

    /**
     * The timer is cancelled before dismissing so that no tick updates views that are going away.
     */
    public void dismissDialog() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Also cancels here, which covers dismissals that bypass dismissDialog.
        countDownTimer.cancel();
        super.onDestroyView();
    }

    //popupwindow
    private PopupWindow pop;
    private TelAdapter mAdapter;
    private ListView mListView;
    private LinearLayout mLayout;
    private ImageView hh_login_dropdown_icon;

    /**
     * With no areas it does nothing. The first call builds the adapter, the list and a popup sized
     * to mLayout's width, then shows it. Later calls toggle the popup's visibility based on
     * isShow.
     */
    private void clickAreaMore() {
        if (mAreaList == null || mAreaList.size() < 1) {
            return;
        }
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new TelAdapter();
                mListView = new ListView(mContext);
                mListView.setDividerHeight(1);

                Drawable divide = mContext.getApplicationContext().getResources()
                        .getDrawable(AppInfoUtils.getStaticId(mContext, "hh_divider", "drawable"));
                mListView.setDivider(divide);

                pop = new PopupWindow(mListView, mLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                mListView.setAdapter(mAdapter);
                pop.showAsDropDown(mLayout);
                isShow = true;
            }
        } else {
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else {
                if (!isShow) {
                    pop.showAsDropDown(mLayout);
                    isShow = true;
                }
            }
        }
    }

    /**
     * Must mirror whether the popup is showing, because clickAreaMore toggles on this flag rather
     * than asking the popup. Row clicks and adapterShut reset it to false.
     */
    private boolean isShow = false;

    /**
     * Marks the popup as closed and redraws the rows, so the next clickAreaMore shows the popup
     * again.
     */
    public void adapterShut() {
        isShow = false;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Produces one row per entry of the static mAreaList, reading the list at call time.
     */
    class TelAdapter extends BaseAdapter {
        private String TAG = "TelAdapter";
        private LayoutInflater mInflater;

        public TelAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.i(TAG, "mLoginInfoList size:" + mAreaList.size());
        }

        @Override
        public int getCount() {
            return mAreaList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i(TAG, "getView position:" + position);
            final String name = mAreaList.get(position);
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(UtilCom.getIdByName(mContext, "layout", "hh_tel_area_popup"), null);
                holder = new Holder();
                holder.view = (TextView) convertView.findViewById(UtilCom.getIdByName(mContext, "id", "hh_tel_area_tv"));
                holder.image = (ImageView) convertView.findViewById(UtilCom.getIdByName(mContext, "id", "hh_area_is_select"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // Row, text and image views all take the position as their id, and rebinding a
                // recycled row overwrites them.
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        telArea = name;
                        area_tv_id.setText(telArea);
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class Holder {
            TextView view;
            ImageView image;

            /**
             * Gives both child views the same id, namely the row position.
             */
            void setId(int id) {
                view.setId(id);
                image.setId(id);
            }

        }
    }
}
