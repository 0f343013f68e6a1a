/*
 * Runs one TwHttpRequest through OkHttpManger and feeds the outcome to a CommomCallBack. execute
 * stores the callback and calls doGetData, which sends the request or, when offline, only toasts
 * code -1. A response goes to callback.onAfter. A failure's exception message is parsed as a JSON
 * error body and mapped to an onFailure code and message. Requests to BaseService.SDK_NEW_LOG and
 * SDK_EXCEPTION_LOG are excluded from logging and from the 500 exception upload.
 */
package com.zenviria.mobilesdk.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.statistics.util.Util;
import com.zenviria.mobilesdk.net.net.HttpCallResult;
import com.zenviria.mobilesdk.net.service.BaseService;
import com.zenviria.mobilesdk.okhttp3.CommonCallBack;
import com.zenviria.mobilesdk.okhttp3.OkHttpManger;
import com.zenviria.mobilesdk.utils.UtilCom;

import org.json.JSONObject;

public class RequestCall implements DialogInterface.OnCancelListener {
    private TwHttpRequest twHttpRequest;
    private int method;
    private CommomCallBack callback;
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    /**
     * The connectivity check applies only when an activity is known; if UtilCom.getInfo() or its
     * activity is null, the request is sent anyway.
     */
    public void doGetData() {
        if (UtilCom.getInfo() == null || UtilCom.getInfo().getActivity() == null
                || Util.isNetworkConnected(UtilCom.getInfo().getActivity())) {
            callWithOkHttp();
        } else {
            // The callback is not notified in the offline case, so neither onAfter nor onFailure
            // runs.
            HhControlCenter.getInstance().toastNewWork(-1, "");
        }
    }

    private void callWithOkHttp() {

        // Both the raw parameter string and the params map go to OkHttpManger; method selects the
        // HTTP verb.
        OkHttpManger.getInstance().postAsynBackString(twHttpRequest.url,
                this.method, twHttpRequest.mParameters, twHttpRequest.params, new CommonCallBack() {
                    @Override
                    public void onResponse(String res) {
                        if (!twHttpRequest.url.equals(BaseService.SDK_NEW_LOG) && !twHttpRequest.url.equals(BaseService.SDK_EXCEPTION_LOG)) {
                            Log.e("happyhour", "params : " + twHttpRequest.mParameters);
                        }
                        // With no callback, as after execute(), the response is only logged.
                        if (callback != null) {
                            callback.onAfter(res, twHttpRequest.url, twHttpRequest);
                        }
                        if (!twHttpRequest.url.equals(BaseService.SDK_NEW_LOG) && !twHttpRequest.url.equals(BaseService.SDK_EXCEPTION_LOG)) {
                            Log.i("happyhour", twHttpRequest.url + "\n" + res);
                        }
                    }

                    // Only the two-argument onFail reports anything to the callback.
                    @Override
                    public void onFail(Exception e) {
                    }

                    @Override
                    public void onFail(Exception e, int httpError) {
                        try {
                            // The exception message is expected to be a JSON object such as
                            // {"code":"500","message":"..."}. If it isn't valid JSON, new
                            // JSONObject throws and the catch reports 10011.
                            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                                Log.e("happyhour", "fail params : " + twHttpRequest.mParameters);
                                Log.i("happyhour", twHttpRequest.url + "\n" + e.getMessage());
                                JSONObject errorJson = new JSONObject(e.getMessage());
                                // optString turns a numeric 500 into "500", so both number and
                                // string codes trigger the upload.
                                if ("500".equals(errorJson.optString("code")) && !twHttpRequest.url.equals(BaseService.SDK_EXCEPTION_LOG) && !twHttpRequest.url.equals(BaseService.SDK_NEW_LOG)) {
                                    HhControlCenter.getInstance().updateExceptionToServer(
                                            twHttpRequest.url + "\n" + e.getMessage(), "exception");
                                }
                                // A non-empty server message is passed on with the HTTP error
                                // code. For example, 401 with a message leads CommomCallBack to
                                // accountValidate, and a "SIGN ERROR" message starts the
                                // time-fetch retry.
                                if (!TextUtils.isEmpty(errorJson.optString("message"))) {
                                    if (callback != null) {
                                        callback.onFailure(httpError, errorJson.optString("message"));
                                    }
                                } else if (callback != null) {
                                    // With an empty message, -1 and the localized hh_net_error
                                    // string are sent. Without an activity the callback gets
                                    // nothing.
                                    if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                                        callback.onFailure(-1,
                                                UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_net_error")));
                                    }
                                }
                            } else {
                                // No exception or no message gives 10011, which
                                // CommomCallBack.onFailure toasts as the localized network error.
                                if (callback != null) {
                                    if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                                        callback.onFailure(10011,
                                                UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_net_error")));
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            // Catches JSON parse errors and anything thrown by callback.onFailure
                            // itself; in the latter case onFailure is called a second time, with
                            // 10011.
                            if (callback != null) {
                                if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                                    callback.onFailure(10011,
                                            UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_net_error")));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * callback stays null until execute(CommomCallBack) sets it.
     */
    public RequestCall(TwHttpRequest twHttpRequest, int method) {
        this.twHttpRequest = twHttpRequest;
        this.method = method;
    }

    public void execute(CommomCallBack commomCallBack) {
        this.callback = commomCallBack;
        doGetData();
    }

    /**
     * Reuses any callback stored by an earlier execute(CommomCallBack) call, because the field is
     * never cleared.
     */
    public void execute() {
        doGetData();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }
}
