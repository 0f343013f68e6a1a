/*
 * A single-button dialog that shows the AppsFlyer id from AppsFlyerUtil and copies it to the
 * clipboard on confirm. It reuses CommonTipDialog's layout and setters and hides the cancel
 * button. Unlike its base, it can be closed by a back press or an outside tap.
 */
package com.zenviria.mobilesdk.custom;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zenviria.mobilesdk.haiwai.AppsFlyerUtil;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;

public class HhAppsfShowDialog extends CommonTipDialog {
    private static HhAppsfShowDialog appsfShowDialog ;

    public HhAppsfShowDialog(Context context) {
        super(context);
    }

    public static HhAppsfShowDialog getInstance(Activity activity){
        if(appsfShowDialog == null || !appsfShowDialog.isFor(activity)){
            synchronized (HhAppsfShowDialog.class){
                if(appsfShowDialog == null || !appsfShowDialog.isFor(activity)){
                    appsfShowDialog = new HhAppsfShowDialog(activity);
                }
            }
        }
        return  appsfShowDialog;

    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        setCancleVisible(View.GONE);
        // The label is fixed when the dialog is built; a null id shows "appsfID: null".
        setCotent("appsfID: " + AppsFlyerUtil.getInstance().getTrack_appsflyerId());
        setSureBtnTxt("Copy");
        setListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The id is read again at click time, so the copied value can differ from the
                // label if the id changed after construction; a null id copies "null".
                String id = AppsFlyerUtil.getInstance().getTrack_appsflyerId();
                clipboard.setText("" + id);
                ToastUtils.toastShow(getContext(),"复制成功");
            }
        });
        // Placed after super.initView so it overrides the non-cancelable setting from setCanClose.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }


}
