package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhUtilCenter;
import com.zenviria.mobilesdk.net.model.HhPayParams;

public class HhGffqUtil {
    private static HhGffqUtil hhGffqUtil;

    public static HhGffqUtil getInstance() {
        if (hhGffqUtil == null)
            hhGffqUtil = new HhGffqUtil();
        return hhGffqUtil;
    }


    public void showGffqType(Activity act, String order, HhPayParams hhPay) {
        API.CTRL_TYPE = 1;
        HhUtilCenter.getInstance().googleInApp(act, order, hhPay);

    }

    public void selectGffqType(Activity act, String order, HhPayParams hhPay) {
    }
}
