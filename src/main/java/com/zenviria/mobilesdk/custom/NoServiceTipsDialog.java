/*
 * A single-button notice dialog with its own layout, holding a content text and a confirm button
 * but no cancel view. getInstance keeps one static instance and rebuilds it for a different
 * activity. Because setCanClose blocks back presses and outside taps, the dialog stays open until
 * code dismisses it, for example the listener passed to setListner or dismissDialog.
 */
package com.zenviria.mobilesdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenviria.mobilesdk.utils.UtilCom;

public class NoServiceTipsDialog extends BaseDialog {
    private TextView qianhong_tv_dialog_sure;
    private TextView qianhong_tv_dialog_content;

    private View.OnClickListener listener;

    private static NoServiceTipsDialog defaultInstance ;



    public NoServiceTipsDialog(Context context) {
        super(context);
    }

    /**
     * The instance is created on the first call and again for another activity; calls from the
     * same activity return it.
     */
    public static NoServiceTipsDialog getInstance(Activity activity){
        // This class has its own static field, so it shares no instance with CommonTipDialog or
        // ExitDialog.
        if(defaultInstance == null || !defaultInstance.isFor(activity)){
            synchronized (NoServiceTipsDialog.class){
                if(defaultInstance == null || !defaultInstance.isFor(activity)){
                    defaultInstance = new NoServiceTipsDialog(activity);
                }
            }
        }
        return  defaultInstance;

    }

    @Override
    protected int getResID() {

            return UtilCom.getIdByName("layout","hh_dialog_no_ggservice_tips");

    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Unlike in CommonTipDialog, a missing view here only leaves the field null, and the
        // setters below then do nothing.
        qianhong_tv_dialog_content = mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_content"));
        qianhong_tv_dialog_sure =  mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_sure"));

    }

    public void setListner(View.OnClickListener listener){
        this.listener = listener;
        // A null listener keeps the confirm button's previous handler, if it has one.
        if(listener != null && qianhong_tv_dialog_sure != null) {
            qianhong_tv_dialog_sure.setOnClickListener(listener);
        }
    }
    public void setCotent(String content){
        if(qianhong_tv_dialog_content != null){
            // The concatenation turns a null content into the text "null".
            qianhong_tv_dialog_content.setText(""+content);
        }
    }



}
