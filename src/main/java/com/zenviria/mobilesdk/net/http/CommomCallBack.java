/*
 * Base response handler driven by RequestCall. onAfter passes a non-empty body to onSucceed, and a
 * null or empty one to onFailure with code 10010. onSucceed clears the shared sign-error state.
 * For a "SIGN ERROR" message, onFailure fetches the server time on a background thread once,
 * stores it in TwHttpRequestCenter.signErrorTime, and calls onSignError so the subclass can retry.
 * A second consecutive sign error only toasts. signErrorCount is static, so all requests share it.
 */
package com.zenviria.mobilesdk.net.http;

import android.text.TextUtils;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.ImageUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class CommomCallBack {

    /**
     * Zero means the next SIGN ERROR may trigger a time fetch and retry; any higher value means a
     * retry already happened. It is reset by onSucceed or by any failure that isn't a sign error.
     */
    public static int signErrorCount = 0;
    private NetTimeListener netTimeListener;


    public void onAfter(String result, String url, TwHttpRequest twHttpRequest) {
        if (null != result && !TextUtils.isEmpty(result)) {
            onSucceed(result, url, twHttpRequest);
        } else {
            onFailure(10010, "数据异常:json is null");
        }
    }

    public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {
        signErrorCount = 0;
        TwHttpRequestCenter.signErrorTime = 0;
    }

    public abstract void onSignError(long realTimeStamp);

    public void onFailure(final int errorCode, final String msg) {
        // Clears any stored server timestamp first; it is set again only inside the time callback
        // below.
        TwHttpRequestCenter.signErrorTime = 0;
        // msg must be non-null here; the match is exact and case-sensitive.
        if (msg.equals("SIGN ERROR")) {
            if (signErrorCount == 0) {
                againRequest(new NetTimeListener() {
                    @Override
                    public void getTime(long timeStamp) {
                        // This runs on the background thread started by againRequest, so
                        // onSignError is called off the main thread.
                        TwHttpRequestCenter.signErrorTime = timeStamp;
                        // Incrementing before onSignError means a retried request that fails with
                        // SIGN ERROR again takes the toast branch: count 0 leads to a retry, count
                        // 1 leads to a toast.
                        signErrorCount++;
                        onSignError(timeStamp);
                    }
                });
            } else {
                TwHttpRequestCenter.signErrorTime = 0;
                HhControlCenter.getInstance().toastNewWork(errorCode, msg);
            }
        } else {
            signErrorCount = 0;
            if (errorCode == 401) {
                accountValidate(msg);
            } else if (errorCode == 10011) {

                HhControlCenter.getInstance().toastNewWork(errorCode,
                        UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_net_error")));
            } else {

                HhControlCenter.getInstance().toastNewWork(errorCode, msg);
            }
        }
    }


    private interface NetTimeListener {
        void getTime(long time);
    }

    public NetTimeListener getNetTimeListener() {
        return netTimeListener;
    }

    public void setNetTimeListener(NetTimeListener netTimeListener) {
        this.netTimeListener = netTimeListener;
    }

    /**
     * Reads the server clock from the Date header of a connection to HH_COMMON_URL plus /t.php, as
     * epoch milliseconds. getDate returns 0 when the header is absent, and that 0 is still passed
     * on. On any exception the listener is not called, so no retry happens and the error is only
     * printed.
     */
    public void againRequest(final NetTimeListener netTimeListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(BaseService.HH_COMMON_URL + "/t.php");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    long serverTime = uc.getDate();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(serverTime);
                    format.format(calendar.getTime());
                    if (null != netTimeListener) {
                        netTimeListener.getTime(serverTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shows msg, then overwrites the stored password and account preferences with empty strings.
     * The login chooser dialog is shown only when the SDK subject differs from HH_AUTO_SUBJECT.
     */
    public void accountValidate(String msg) {
        ToastUtils.toastShow(UtilCom.getInfo().getActivity(), msg);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_password", "");
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "tanwan_account", "");
        if (!API.HH_AUTO_SUBJECT.equals(API.getInstance().getSdkSubject())) {
            API.getInstance().showTwChooseLoginDialog(UtilCom.getInfo().getActivity());
        }

    }

    public void onErrorReportCode(int errorCode, String msg) {

    }

}
