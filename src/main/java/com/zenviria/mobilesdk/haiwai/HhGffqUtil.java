/*
 * Routes a created order to payment. showGffqType marks the control type as pay and hands the
 * order to HhUtilCenter's Google in-app purchase. selectGffqType takes that path only for channel
 * "3" and otherwise opens HhPayActivity.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;
import android.content.Intent;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhUtilCenter;
import com.zenviria.mobilesdk.activity.HhPayActivity;
import com.zenviria.mobilesdk.net.model.HhPayParams;

public class HhGffqUtil {
    private static HhGffqUtil hhGffqUtil;

    public static HhGffqUtil getInstance() {
        if (hhGffqUtil == null)
            hhGffqUtil = new HhGffqUtil();
        return hhGffqUtil;
    }


    public void showGffqType(Activity act, String order, HhPayParams hhPay) {
        API.CTRL_TYPE = API.CTRL_PAY;
        HhUtilCenter.getInstance().googleInApp(act, order, hhPay);

    }

    public void selectGffqType(Activity act, String order, HhPayParams hhPay) {
        if ("3".equals(hhPay.getChannel())) {
            showGffqType(act, order, hhPay);
        } else {
            // Only the order id goes into the intent; the pay params are not passed.
            Intent intent = new Intent(act, HhPayActivity.class);
            intent.putExtra("orderID", order);
            act.startActivity(intent);
        }
    }
}
