/*
 * Shows a notice dialog whose title and content come from its arguments Bundle, closed by a close
 * image. initView records the instance in the static defaultInstance and fills the two texts, and
 * onStart then sizes the window to the screen's orientation.
 */
package com.zenviria.mobilesdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviria.mobilesdk.utils.AppInfoUtils;

public class TwNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView hh_notice_close;
    public static TwNoticeDialog defaultInstance;

    private TextView hh_notice_title;
    private TextView hh_notice_content;

    private String TAG = TwNoticeDialog.class.getSimpleName();;

    private int getId(String name){
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    @Override
    public void onClick(View v) {
        if (v == hh_notice_close) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A landscape screen (width greater than height) gets half the width and a portrait screen
        // 80%. For example, a portrait screen 1080 px wide gives 864 px, while the height wraps
        // the content.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showDialog(Context context) {
    }

    @Override
    public String getLayoutId() {
        return "hh_notice";
    }

    @Override
    public void initView(View rootView) {

        // The arguments must be set before showing, because a missing Bundle would fail here. A
        // missing key shows the text "null" because of the "" + concatenation.
        Bundle arg = getArguments();
        // Holds the most recently initialized notice, replacing any earlier one.
        defaultInstance = this;
        hh_notice_close = (ImageView) rootView.findViewById(getId("hh_notice_close"));
        hh_notice_close.setOnClickListener(this);
        hh_notice_title = (TextView) rootView.findViewById(getId("hh_notice_title"));
        hh_notice_content = (TextView) rootView.findViewById(getId("hh_notice_content"));
        if (hh_notice_title != null){
            hh_notice_title.setText("" + arg.getString("title"));

        }
        if (hh_notice_content != null){
            hh_notice_content.setText("" +arg.getString("content") );
        }
    }

}
