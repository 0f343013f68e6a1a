package com.zenviria.mobilesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenviria.mobilesdk.custom.BaseDialog;
import com.zenviria.mobilesdk.utils.UtilCom;

/**
 * Dialog using the tw_dialog_privacy layout. Clicks are ignored.
 */
public class HhRealNameDialog extends BaseDialog implements View.OnClickListener{

    private static HhRealNameDialog defaultInstance;

    /**
     * Later calls from the same activity return the same dialog; another activity gets a new one.
     * The double check keeps concurrent calls from creating two dialogs.
     */
    public static HhRealNameDialog getInstance(Activity context){
        if(defaultInstance == null || !defaultInstance.isFor(context)){
            synchronized (HhRealNameDialog.class){
                if (defaultInstance == null || !defaultInstance.isFor(context)) {
                    defaultInstance = new HhRealNameDialog(context);
                }
            }
        }
        return defaultInstance;
    }

    public HhRealNameDialog(Context context) {
        super(context);
    }

    public HhRealNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getResID() {
        return UtilCom.getIdByName("layout","tw_dialog_privacy");
    }

    @Override
    public void onClick(View v) {

    }
}
