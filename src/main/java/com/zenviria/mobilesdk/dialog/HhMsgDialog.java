/*
 * Pops up one message's content, read from the Serializable "dataBean" argument, closing on a tap
 * on hh_iv_closed or on the back key.
 */
package com.zenviria.mobilesdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviria.mobilesdk.net.model.MsgListData;

public class HhMsgDialog extends BaseDialogFragment {
    private TextView hh_tv_content;
    private RelativeLayout hh_iv_closed;
    private MsgListData.DataBean dataBean;

    @Override
    public String getLayoutId() {
        return "hh_dialog_popmsg";
    }

    @Override
    public void initView(View view) {
        hh_tv_content = view.findViewById(getResId("hh_tv_content"));
        hh_iv_closed = view.findViewById(getResId("hh_iv_closed"));
        hh_iv_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Bundle bundle = getArguments();
        // The arguments must carry "dataBean" as a MsgListData.DataBean, since its content is read
        // at once.
        dataBean = (MsgListData.DataBean) bundle.getSerializable("dataBean");
        hh_tv_content.setText(dataBean.getContent());
        setCancelable(true);
    }
}
