/*
 * Shows a gift dialog with two tabs: gifts the user can claim, and gift codes already claimed.
 * initView looks up every view and resource by name through UtilCom.getIdByName. It gives each tab
 * a CommonAdapter over the same item layout, and wires the tab labels to chooseType, which swaps
 * visibility and colours and reloads that tab's list. initData and initRecordData each send a
 * CommService request and push the returned list into their adapter on the UI thread. Claiming a
 * gift calls getGift, which refetches the claimable list on success. getDefault hands out one
 * shared instance, so adapters and the tab flag carry over between showings.
 */
package com.zenviria.mobilesdk.dialog;

import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenviria.mobilesdk.net.model.GetGiftModel;
import com.zenviria.mobilesdk.net.model.GiftTypeListModel;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.net.service.CommService;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.CommonAdapter;
import com.zenviria.mobilesdk.utils.DealTouchDelegate;
import com.zenviria.mobilesdk.utils.UtilCom;
import com.zenviria.mobilesdk.utils.ViewHolder;

public class TwGiftCenterDialog extends BaseDialogFragment {
    private String TAG = "TwGiftCenterDialog";
    private ListView hh_gift_gv;
    private ListView hh_history_gv;
    private TextView gift_tv;
    private TextView history_tv;
    private View gift_view;
    private View history_view;
    private FrameLayout hh_gift_fl;
    private FrameLayout hh_history_fl;
    /**
     * Tracks the visible tab and starts true, which matches initView showing the gift frame first.
     * chooseType reads it to ignore clicks on the tab that is already active.
     */
    private Boolean isChooseGiftCenter=true;
    private CommonAdapter<GiftTypeListModel.DataBean> cAdapter;
    private CommonAdapter<GiftTypeListModel.DataBean> cRecordAdapter;
    private static TwGiftCenterDialog defaultInstance;
    private float mWith;
    private ImageView hh_close_dia_iv;
    /**
     * Builds the single instance lazily, with a second null check inside the class lock so two
     * threads racing past the first check still create only one. Later calls return that same
     * object.
     */
    public static TwGiftCenterDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (TwGiftCenterDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwGiftCenterDialog();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void initView(View view) {
        hh_gift_gv = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "hh_gift_gv"));
        // Binds the claimable-gift list, where each row shows name, remark, remaining share, usage
        // limit, icon and a claim button.
        cAdapter = new CommonAdapter<GiftTypeListModel.DataBean>(getActivity(),
                UtilCom.getIdByName(getActivity(), "layout", "hh_gift_center_item")) {

            @Override
            public void convert (ViewHolder holder, final GiftTypeListModel.DataBean item, int position, View convertView) {
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "hh_tv_gift_name"),
                        item.getName());
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "hh_tv_gift_name_detail"),
                        item.getRemark());
                // The label comes from the activity held by UtilCom.getInfo(), and the remain
                // value is appended as a percentage. For example, a remain of "35" renders as the
                // label followed by "35%".
                String shengyu = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_remain"));
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "shengyu_tv"),
                        shengyu+item.getRemain()+"%");
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "imit_usetime"),
                        item.getLimit_usetime());
                // With no icon URL, the app's float icon from InitData is loaded through Glide as
                // a 36x36 bitmap, and a toolbar drawable is shown if loading fails. If InitData
                // has no data yet, the image view is left untouched.
                if (!TextUtils.isEmpty(item.getIcon())) {
                    holder.setImageUrl(UtilCom.getIdByName(getActivity(), "id", "gift_icon_img"), item.getIcon());
                } else {
                    if (InitData.getInstance().data != null) {
                        Glide.with(getActivity()).asBitmap().load(InitData.getInstance().data.getFloat_icon())
                                .override(36,36).error(getActivity().getResources().getDrawable(
                                UtilCom.getIdByName(getActivity(), "drawable", "hh_toolbar_normalbtn")))
                                .into((ImageView) holder.getView(UtilCom.getIdByName(getActivity(), "id", "gift_icon_img")));
                    }
                }
                // getRemain() must be a decimal integer string here, since Integer.parseInt throws
                // on anything else, including null or an empty string.
                holder.getCustomizedProgressBar(UtilCom.getIdByName(getActivity(), "id", "progress"),
                        Integer.parseInt(item.getRemain()));
                // An is_get of exactly "1" marks the gift as already claimed, so the button turns
                // gray, stops taking clicks and shows the collected label. getIs_get() must be
                // non-null, because equals is called on it.
                if (item.getIs_get().equals("1")) {
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(), "id", "hh_gift_center_tv"),
                            UtilCom.getIdByName(getActivity(), "drawable", "hh_shape_allround_gray"));
                    holder.setClickable(UtilCom.getIdByName(getActivity(), "id", "hh_gift_center_tv"), false);
                    String collect = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_haveget"));
                    holder.setText(UtilCom.getIdByName(getActivity(), "id", "hh_gift_center_tv"),
                            collect);
                } else {
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(), "id", "hh_gift_center_tv"),
                            UtilCom.getIdByName(getActivity(), "drawable", "hh_shape_allround_jacinth"));
                    String get = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_get"));
                    holder.setText(UtilCom.getIdByName(getActivity(), "id", "hh_gift_center_tv"), get);
                    // The click captures this row's item, so the request carries the id of the
                    // gift that was tapped, not the one at the current scroll position.
                    holder.setOnClickListener(UtilCom.getIdByName(getActivity(), "id", "hh_gift_center_tv"), new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            getGift(item.getId());
                        }
                    });
                }
            }
        };

        hh_gift_gv.setAdapter(cAdapter);

        hh_history_gv = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "hh_history_gv"));
        // Reuses the claimable-gift row layout for claimed gifts. It shows the gift key instead of
        // the remaining share, and the button copies the key rather than claiming.
        cRecordAdapter = new CommonAdapter<GiftTypeListModel.DataBean>(getActivity(),
                UtilCom.getIdByName(getActivity(), "layout", "hh_gift_center_item")) {

            @Override
            public void convert (ViewHolder holder, final GiftTypeListModel.DataBean item, int position, View convertView) {
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "hh_tv_gift_name"),
                        item.getName());
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "hh_tv_gift_name_detail"),
                        item.getRemark());
                String gift_code = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_gift_code"));
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "act_code_tv"),
                        gift_code+"："+item.getKey());
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "imit_usetime"),
                        item.getLimit_usetime());
                String gift_num = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_gift_code_num"));
                // act_code_tv receives text twice in a row, so only this second label, the
                // code-number string plus ':' plus the key, stays on screen.
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "act_code_tv"),
                        gift_num+":"+item.getKey());
                holder.setVisible(UtilCom.getIdByName(getActivity(), "id", "act_code_tv"), true);
                if (!TextUtils.isEmpty(item.getIcon())) {
                    holder.setImageUrl(UtilCom.getIdByName(getActivity(), "id", "gift_icon_img"), item.getIcon());
                } else {
                    // Without an icon URL, the fallback background depends on
                    // TwBaseInfo.checkPlatform: "1" picks hh_vn_tplayicon and any other value
                    // picks tplayicon.
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(), "id", "gift_icon_img"),
                            "1".equals(TwBaseInfo.checkPlatform)
                                    ? UtilCom.getIdByName(getActivity(), "drawable", "hh_vn_tplayicon") :
                                    UtilCom.getIdByName(getActivity(), "drawable", "tplayicon"));
                }
                String copy = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_copy"));
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "hh_gift_center_tv"),
                        copy);
                // Both lists inflate the same layout, so these toggles hide the remaining-share
                // text and progress bar for history rows and make sure the code line is visible.
                holder.setVisible(UtilCom.getIdByName(getActivity(), "id", "act_code_tv"), true);
                holder.setVisible(UtilCom.getIdByName(getActivity(), "id", "shengyu_tv"), false);
                holder.setVisible(UtilCom.getIdByName(getActivity(), "id", "progress"), false);
                holder.setOnClickListener(UtilCom.getIdByName(getActivity(), "id", "hh_gift_center_tv"), new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {

                        ((ClipboardManager)getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE)).setText(item.getKey());
                        String copy_success = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_copy_success"));
                        ToastUtils.toastShow(getActivity(), copy_success);
                    }
                });
            }
        };

        hh_history_gv.setAdapter(cRecordAdapter);

        hh_close_dia_iv = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "hh_close_dia_iv"));
        // Enlarges the close icon's touch area through DealTouchDelegate, passing 10 as the
        // expansion, so the small icon is easier to hit.
        DealTouchDelegate.expandViewTouchDelegateCom
                (hh_close_dia_iv ,10);
        hh_close_dia_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        gift_tv = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "gift_tv"));
        gift_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseType(true);
            }
        });
        history_tv = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "history_tv"));
        history_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseType(false);
            }
        });
        gift_view = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "gift_view"));
        history_view = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "history_view"));
        hh_gift_fl = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "hh_gift_fl"));
        hh_history_fl = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "hh_history_fl"));

        // Both lists are requested up front, so the history tab already has data when first
        // opened. The visibility lines below match the initial true value of isChooseGiftCenter.
        initData();
        initRecordData();
        hh_gift_fl.setVisibility(View.VISIBLE);
        hh_history_fl.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the requested tab is already active. Otherwise it flips the flag, colours
     * the active label and underline with hh_sdk_background_font_color, greys out the other tab,
     * swaps which frame is visible and refetches only the newly shown list.
     */
    private void chooseType(Boolean isGiftCenter) {
        if (isGiftCenter) {
            if (!isChooseGiftCenter) {
                isChooseGiftCenter=true;
                gift_tv.setTextColor(getResources()
                        .getColor(UtilCom.getIdByName(getActivity(), "color", "hh_sdk_background_font_color")));
                history_tv.setTextColor(getResources()
                        .getColor(UtilCom.getIdByName(getActivity(), "color", "hh_dec_text_black")));
                gift_view.setBackgroundColor(getResources()
                        .getColor(UtilCom.getIdByName(getActivity(), "color", "hh_sdk_background_font_color")));
                history_view.setBackgroundColor(getResources()
                        .getColor(UtilCom.getIdByName(getActivity(), "color", "hh_main_text_black")));
                hh_gift_fl.setVisibility(View.VISIBLE);
                hh_history_fl.setVisibility(View.GONE);
                initData();
            }
        } else {
            if (isChooseGiftCenter) {
                isChooseGiftCenter=false;
                gift_tv.setTextColor(getResources()
                        .getColor(UtilCom.getIdByName(getActivity(), "color", "hh_dec_text_black")));
                history_tv.setTextColor(getResources()
                        .getColor(UtilCom.getIdByName(getActivity(), "color", "hh_sdk_background_font_color")));
                gift_view.setBackgroundColor(getResources()
                        .getColor(UtilCom.getIdByName(getActivity(), "color", "hh_main_text_black")));
                history_view.setBackgroundColor(getResources()
                        .getColor(UtilCom.getIdByName(getActivity(), "color", "hh_sdk_background_font_color")));
                hh_gift_fl.setVisibility(View.GONE);
                hh_history_fl.setVisibility(View.VISIBLE);
                initRecordData();
            }
        }
    }

    @Override
    public String getLayoutId () {
        return "hh_gift_center_dialog";
    }

    public void request () {

    }

    /**
     * Sends an empty parameter map through postGift. The response replaces the claimable list
     * wholesale via setDatas.
     */
    private void initData() {
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();

        new CommService<GiftTypeListModel>(mContext, GiftTypeListModel.class, true, params) {
            @Override
            protected void onNext (GiftTypeListModel model) {

                // setDatas changes the ListView's adapter, which must happen on the main thread;
                // runOnUiThread posts it there, or runs it at once if the callback is already on
                // it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against the adapter not having been built yet when a response
                        // arrives.
                        if (cAdapter != null)
                            cAdapter.setDatas(model.getData());
                    }
                });
            }
        }.postGift();
    }

    /**
     * Same flow as initData, but it calls dogetGiftRecord and fills the history adapter, whose
     * rows carry the claimed keys.
     */
    private void initRecordData() {
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();

        new CommService<GiftTypeListModel>(mContext, GiftTypeListModel.class, true, params) {
            @Override
            protected void onNext (GiftTypeListModel model) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cRecordAdapter != null)
                            cRecordAdapter.setDatas(model.getData());
                    }
                });
            }
        }.dogetGiftRecord();
    }

    /**
     * Sends the chosen gift id through doGetGiftData with an empty parameter map. The response
     * model is not read: success only triggers a fresh initData, so the claimed row comes back
     * with is_get set and is redrawn as collected.
     */
    private void getGift(String id) {
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();

        new CommService<GetGiftModel>(mContext, GetGiftModel.class, true, params) {
            @Override
            protected void onNext (GetGiftModel model) {
                initData();
            }
        }.doGetGiftData(id);
    }
}
