/*
 * Keeps one shared instance that builds and shows a CustomDialog with the hh_stored_records_dialog
 * layout. Callers get it from getDefault and call showDia with a context and a width. Each call
 * creates and shows a new CustomDialog, adds the layout, runs initView and returns the same
 * instance for chaining.
 */
package com.zenviria.mobilesdk.dialog;

import android.content.Context;

import com.zenviria.mobilesdk.custom.CustomDialog;
import com.zenviria.mobilesdk.utils.AppInfoUtils;

public class TwStoredRecordsDialog {
    private static TwStoredRecordsDialog defaultInstance;
    private float mWith;
    private CustomDialog customDialog;
    private Context mContext;
    public TwStoredRecordsDialog showDia(Context context,float with) {
        // The context is stored first because the layout lookup and the id lookups both read
        // mContext.
        this.mContext = context;
        this.mWith = with;
        customDialog = new CustomDialog(mContext,mWith);
        customDialog.show();
        customDialog.addView(AppInfoUtils.getStaticId(mContext, "hh_stored_records_dialog", "layout"));
        initView();
        return this;
    }
    public static TwStoredRecordsDialog getDefault(){
        if (defaultInstance == null) {
            synchronized (TwStoredRecordsDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwStoredRecordsDialog();
                }
            }
        }
        return defaultInstance;
    }
    private int getId(String str) {
        return AppInfoUtils.getStaticId(mContext, str, "id");
    }

    private void initView() {

    }
}
