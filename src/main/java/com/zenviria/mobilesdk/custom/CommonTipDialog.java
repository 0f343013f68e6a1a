/*
 * A two-button tip dialog built on the common tips layout. It has a content text, a confirm button
 * whose click handler the caller supplies, and a cancel button that dismisses the shared instance.
 * getInstance keeps one static instance and replaces it when asked for a different activity;
 * callers fetch it, set the text and listener, and then show it. All setters except
 * setCancleVisible do nothing when their view is missing. Subclasses may swap the layout through
 * getResID, but the new layout must still contain the three ids looked up here.
 */
package com.zenviria.mobilesdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenviria.mobilesdk.utils.UtilCom;

public class CommonTipDialog extends BaseDialog {


    protected TextView qianhong_tv_dialog_cancle;
    protected TextView qianhong_tv_dialog_sure;
    protected TextView qianhong_tv_dialog_content;

    private String layoutId;

    private View.OnClickListener listener;

    private static CommonTipDialog defaultInstance ;



    public CommonTipDialog(Context context) {
        super(context);
    }

    /**
     * The instance is created on the first call and again when a call comes from another activity.
     * Calls from the same activity return it.
     */
    public static CommonTipDialog getInstance(Activity activity){
        // The unlocked check avoids taking the monitor on the common path. The repeat inside the
        // lock means a thread that waited while another built a dialog for the same activity
        // reuses that dialog instead of building a second one.
        if(defaultInstance == null || !defaultInstance.isFor(activity)){
            synchronized (CommonTipDialog.class){
                if(defaultInstance == null || !defaultInstance.isFor(activity)){
                    defaultInstance = new CommonTipDialog(activity);
                }
            }
        }
        return  defaultInstance;

    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout", "hh_dialog_common_tips");
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Runs after super.initView has inflated mBaseView. If the layout lacks
        // qianhong_tv_dialog_cancel, findViewById returns null and the setOnClickListener call
        // below throws.
        qianhong_tv_dialog_content = mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_content"));
        qianhong_tv_dialog_sure =  mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_sure"));
        qianhong_tv_dialog_cancle =  mBaseView.findViewById(UtilCom.getIdByName("id", "qianhong_tv_dialog_cancel"));
        qianhong_tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the static instance stored by getInstance, which is this object only
                // when the dialog came from getInstance. Nothing happens while no instance is
                // stored.
                if(defaultInstance != null){
                    defaultInstance.dismiss();
                }
            }
        });

    }

    public void setListner(View.OnClickListener listener){
        this.listener = listener;
        // A null listener leaves whatever click handler the confirm button already had.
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

    /**
     * 设置弹窗文本的对齐方式
     */
    public void setContentGravity(int gravity) {
        if (qianhong_tv_dialog_content != null) {
            qianhong_tv_dialog_content.setGravity(gravity);
        }
    }


    /**
     * 设置取消按钮的显示状态
     */
    public void setCancleVisible(int visible){
        // Unlike the other setters this has no null check; pass View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        qianhong_tv_dialog_cancle.setVisibility(visible);
    }

    /**
     * 设置确定按钮文案
     */
    public void setSureBtnTxt(String txt) {
        if (qianhong_tv_dialog_sure != null) {
            qianhong_tv_dialog_sure.setText(txt);
        }
    }

    /**
     * 设置取消按钮文案
     */
    public void setCancleBtnTxt(String txt) {
        if (qianhong_tv_dialog_cancle != null) {
            qianhong_tv_dialog_cancle.setText(txt);
        }
    }
}
