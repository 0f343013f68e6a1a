/*
 * Lists the user's messages fetched with getMsgList("0") and keeps reads in step with the shared
 * unread counter TwBaseInfo.msg_non_pop_num. Tapping a row opens the message popup and marks that
 * one message read on the server; the read-all button sends every loaded id at once and zeroes the
 * counter when the reply arrives. The adapter must exist before initData runs, because the fetch
 * callback fills and refreshes it, and each fetch replaces dataList, so read-all works on the list
 * loaded last. Closing calls onResume on the fragment tagged hhUserCenterDialog before dismissing.
 */
package com.zenviria.mobilesdk.dialog;

import android.app.Fragment;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.MsgListData;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.utils.JsonUtils;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.CommonAdapter;
import com.zenviria.mobilesdk.utils.UtilCom;
import com.zenviria.mobilesdk.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HhMsgListDialog extends BaseDialogFragment implements View.OnClickListener {

    private CommonAdapter<MsgListData.DataBean> commonAdapter;
    private RelativeLayout hh_iv_closed;

    @Override
    public String getLayoutId() {
        return "hh_dialog_msglist";
    }

    @Override
    public void onClick(View v) {
        if (v == hh_iv_closed) {
            // onResume is called directly on the user center fragment, only if it is found and
            // added.
            Fragment fragment = getFragmentManager().findFragmentByTag("hhUserCenterDialog");
            if (fragment != null && fragment.isAdded()) {
                fragment.onResume();
            }
            dismiss();
        } else if (v == hh_tv_read) {

            //将未读消息置为已读消息
            StringBuffer sb = new StringBuffer();
            // Each id gets a trailing comma, so ids 3 and 7 give "3,7,", which the substring below
            // cuts to "3,7".
            for (MsgListData.DataBean bean : dataList) {
                sb.append(bean.getId() + ",");
            }
            // nothing loaded yet, no ids to send
            if (sb.length() == 0) {
                return;
            }
            String ids = sb.substring(0, sb.toString().length() - 1);
            TwHttpRequestCenter.getInstance().msgRead(ids, new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String msg) {
                    // Any reply marks every loaded item read, without checking its content, then
                    // toasts the reply's message field; a reply that is not JSON skips only the
                    // toast.
                    for (MsgListData.DataBean bean : dataList) {
                        bean.setRead(true);
                    }
                    TwBaseInfo.msg_non_pop_num = 0;
                    commonAdapter.notifyDataSetChanged();
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String message = jsonObject.optString("message");
                        ToastUtils.toastShow(UtilCom.getInfo().getActivity(), message);
                    } catch (Exception e) {
                    }
                }
            });

        }
    }

    private List<MsgListData.DataBean> dataList = new ArrayList<>();
    private ListView listView;
    private TextView hh_tv_read;

    @Override
    public void initView(View view) {
        hh_iv_closed = view.findViewById(getResId("hh_iv_closed"));
        hh_tv_read = view.findViewById(getResId("hh_tv_read"));
        hh_tv_read.setOnClickListener(this);
        // Shown only when unread messages exist at the time the view is built.
        hh_tv_read.setVisibility(TwBaseInfo.msg_non_pop_num > 0 ? View.VISIBLE : View.GONE);
        hh_iv_closed.setOnClickListener(this);
        listView = view.findViewById(getResId("hh_msg_list"));
        // Adapter first, since initData's callback calls setDatas and notifyDataSetChanged on it.
        initAdapter();
        initData();
        setCancelable(true);
    }

    private void initAdapter() {
        commonAdapter = new CommonAdapter<MsgListData.DataBean>(getActivity(), UtilCom.getIdByName(getActivity(), "layout", "hh_item_msglist")) {
            @Override
            public void convert(ViewHolder holder, final MsgListData.DataBean dataBean, int position, View convertView) {
                TextView hh_tv_content = (TextView) holder.getView(HhMsgListDialog.this.getResId("hh_tv_content"));
                hh_tv_content.setText(dataBean.getContent());
                // Both branches set a color because list rows are recycled and would otherwise
                // keep a previous item's color.
                if (dataBean.isRead()) {
                    hh_tv_content.setTextColor(Color.LTGRAY);
                } else {
                    hh_tv_content.setTextColor(getResources().getColor(UtilCom.getIdByName("color", "hh_black")));
                }

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup below opens at once, without waiting for this read request to
                        // answer.
                        TwHttpRequestCenter.getInstance().msgRead(dataBean.getId(), new HttpRequestCallBack() {
                            @Override
                            public void httpRequestCallBackListener(String msg) {
                                // Each item read here for the first time lowers the unread count.
                                if (!dataBean.isRead() && TwBaseInfo.msg_non_pop_num > 0) {
                                    TwBaseInfo.msg_non_pop_num--;
                                }
                                dataBean.setRead(true);
                                commonAdapter.notifyDataSetChanged();
                            }
                        });
                        HhControlCenter.getInstance().showPopMsg(getActivity(), dataBean);
                    }
                });
            }
        };
        listView.setAdapter(commonAdapter);
    }

    private void initData() {
        TwHttpRequestCenter.getInstance().getMsgList("0", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String msg) {
                try {
                    // On a parse failure the error is logged and the list keeps its previous
                    // contents.
                    MsgListData msgListData = (MsgListData) JsonUtils.fromJson(msg, MsgListData.class);
                    dataList = msgListData.getData();
                    commonAdapter.setDatas(dataList);
                    commonAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.d(e.getMessage());
                }
            }
        });
    }
}
