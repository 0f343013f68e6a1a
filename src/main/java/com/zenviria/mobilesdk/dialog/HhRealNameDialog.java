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
     * Only the first call's activity is used; later calls return the same dialog whatever activity
     * they pass. The double null check keeps concurrent first calls from creating two dialogs.
     */
    public static HhRealNameDialog getInstance(Activity context){
        if(defaultInstance == null){
            synchronized (HhRealNameDialog.class){
                if (defaultInstance == null) {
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
