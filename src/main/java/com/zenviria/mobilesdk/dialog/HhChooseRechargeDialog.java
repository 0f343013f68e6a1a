/*
 * Dialog listing the payment channels passed in by the caller, from which the player picks one for
 * an existing order. onCreate reads the channel list and order id from the fragment arguments and
 * filters the list. initView wires a CommonAdapter over the filtered list. A tap on a row writes
 * the choice into the shared static HhCallBack.hhPayParams and hands the order to HhGffqUtil. The
 * back button marks order polling as ended and reports result -61 to any registered pay listener.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.haiwai.HhCallBack;
import com.zenviria.mobilesdk.haiwai.HhGffqUtil;
import com.zenviria.mobilesdk.net.model.InitData;
import com.zenviria.mobilesdk.utils.CommonAdapter;
import com.zenviria.mobilesdk.utils.UtilCom;
import com.zenviria.mobilesdk.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择充值方式
 */

public class HhChooseRechargeDialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "tanwan";
    private Context mContext;
    private TextView back_tv;
    private String orderId;
    private List<InitData.DataBean.ChannelDataBean> pChannelList = new ArrayList<>();
    private CommonAdapter<InitData.DataBean.ChannelDataBean> commonAdapter;
    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a serializable "payChannelList" and an "orderId"; a missing or
        // empty list leaves pChannelList empty, and the dialog then shows no rows.
        List<InitData.DataBean.ChannelDataBean> channelDataList = (List<InitData.DataBean.ChannelDataBean>) getArguments().getSerializable("payChannelList");
        orderId = getArguments().getString("orderId");
        if (channelDataList != null && channelDataList.size() > 0) {
            boolean isHasGWPay = false;
            for (InitData.DataBean.ChannelDataBean bean : channelDataList) {
                // Channels with id 1, 2 or 4 are dropped, and among those whose p_classify_id is 4
                // only the first is kept. Example: ids 1, 3, 5 (classify 4), 6 (classify 4) and 7
                // give 3, 5 and 7.
                if (bean.getId().equals("1") || bean.getId().equals("2") || bean.getId().equals("4")) {
                } else {
                    // p_classify_id 为 4 的渠道只保留第一个
                    if (bean.getP_classify_id().equals("4")) {
                        if (!isHasGWPay) {
                            isHasGWPay = true;
                            pChannelList.add(bean);
                        }
                    } else {
                        pChannelList.add(bean);
                    }
                }
            }


        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width;
        // Width follows orientation: half the screen in landscape and 80% in portrait. A 1920x1080
        // landscape screen gives 960 px, and a 1080-wide portrait screen gives 864 px; height
        // wraps the content.
        if (dm.widthPixels > dm.heightPixels) {
            width = (int) (dm.widthPixels * 0.5);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            width = (int) (dm.widthPixels * 0.8);//宽度设置为屏幕的0.8
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public String getLayoutId() {
        return "hh_choose_recharge";
    }

    @Override
    public void initView(View rootView) {
        back_tv = (TextView) rootView.findViewById(UtilCom.getIdByName("id", "back_tv"));
        back_tv.setOnClickListener(this);
        mListView = (ListView) rootView.findViewById(UtilCom.getIdByName("id", "hh_pay_list"));
        // initAdapter must come before setDatas because it creates commonAdapter, and mListView
        // must already be found so the adapter can be attached to it.
        initAdapter();
        commonAdapter.setDatas(pChannelList);
    }

    private void initAdapter() {
        commonAdapter = new CommonAdapter<InitData.DataBean.ChannelDataBean>(getActivity(), UtilCom.getIdByName(getActivity(), "layout", "hh_choose_recharge_item")) {
            @Override
            public void convert(ViewHolder holder, final InitData.DataBean.ChannelDataBean bean, int position, View root) {
                ImageView imageView = (ImageView) holder.getView(UtilCom.getIdByName("id", "hh_item_payimg"));
                // Channel id 3 gets its own icon; every other id shares the hh_gffq icon.
                switch (bean.getId()) {
                    case "3":
                        imageView.setBackgroundResource(UtilCom.getIdByName("drawable", "hh_pay_google"));
                        break;
                    default:
                        imageView.setBackgroundResource(UtilCom.getIdByName("drawable", "hh_gffq"));
                        break;
                }
                // Classify-4 rows show a fixed resource label instead of the channel name; the
                // filter in onCreate leaves at most one such row.
                if ("4".equals(bean.getP_classify_id())) {
                    ((TextView) holder.getView(UtilCom.getIdByName("id", "hh_item_paytxt"))).setText(UtilCom.getIdByName("string", "hh_choose_recharge_gw"));
                } else {
                    ((TextView) holder.getView(UtilCom.getIdByName("id", "hh_item_paytxt"))).setText(bean.getName());
                }
                holder.setOnClickListener(UtilCom.getIdByName("id", "hh_ll_pay"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is stored in the static HhCallBack.hhPayParams before
                        // HhGffqUtil is called with it. Only classify-4 choices close this dialog;
                        // other choices leave it open.
                        HhCallBack.hhPayParams.setChannel(bean.getId());
                        HhCallBack.hhPayParams.setP_classify_id(bean.getP_classify_id());
                        HhGffqUtil.getInstance().selectGffqType(UtilCom.getInfo().getActivity(), orderId, HhCallBack.hhPayParams);
                        if ("4".equals(bean.getP_classify_id())) {
                            dismiss();
                        }
                    }
                });
            }
        };
        mListView.setAdapter(commonAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == back_tv) {
            // Back sets API.GETORDER_STATU to GETORDER_END. Then, only if a listener is
            // registered, it reports -61 with an empty message, and finally it closes the dialog.
            API.GETORDER_STATU = API.GETORDER_END;
            if (HhCallBack.getInstance().getCallBackListener() != null) {
                HhCallBack.getInstance().getCallBackListener().onPayResult(-61, "");
            }
            dismiss();
        }
    }
}
