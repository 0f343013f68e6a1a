/*
 * A tip dialog that reuses the common tips layout, with a content text, a confirm button wired
 * through setListner, and a cancel button that dismisses the stored instance. getInstance holds
 * one static instance and rebuilds it when called from a different activity; callers then use
 * setCotent and setListner before showing it. Unlike CommonTipDialog, it offers no setters for
 * button text, visibility or gravity.
 */
package com.zenviria.mobilesdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenviria.mobilesdk.utils.UtilCom;

public class ExitDialog extends BaseDialog{


    private TextView qianhong_tv_dialog_cancle;
    private TextView qianhong_tv_dialog_sure;
    private TextView qianhong_tv_dialog_content;

    private View.OnClickListener listener;

    private static ExitDialog defaultInstance ;



    public ExitDialog(Context context) {
        super(context);
    }

    /**
     * The instance is created on the first call and again for another activity; calls from the
     * same activity return it.
     */
    public static ExitDialog getInstance(Activity activity){
        // Same double-checked pattern as CommonTipDialog, but this class has its own static field,
        // so the two never share an instance.
        if(defaultInstance == null || !defaultInstance.isFor(activity)){
            synchronized (ExitDialog.class){
                if(defaultInstance == null || !defaultInstance.isFor(activity)){
                    defaultInstance = new ExitDialog(activity);
                }
            }
        }
        return  defaultInstance;

    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout","hh_dialog_common_tips");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        qianhong_tv_dialog_content = mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_content"));
        qianhong_tv_dialog_sure =  mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_sure"));
        qianhong_tv_dialog_cancle =  mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_cancel"));
        // Cancel closes the ExitDialog stored by getInstance, while back presses and outside taps
        // stay blocked by setCanClose.
        qianhong_tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(defaultInstance != null){
                    defaultInstance.dismiss();
                }
            }
        });

    }

    public void setListner(View.OnClickListener listener){
        this.listener = listener;
        // Until this is called, the confirm button has no click handler.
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
