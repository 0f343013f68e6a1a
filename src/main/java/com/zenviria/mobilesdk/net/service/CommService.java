/*
 * Sends an SDK request and routes the JSON reply to subclass hooks. postIssue first adds common
 * fields (app id, server id, user name, role id and name, os) to the caller's map. It encodes the
 * map as a form body and posts it on an AsyncTask, optionally behind a progress dialog. The three
 * gift methods instead pass the request to TwHttpRequestCenter and parse the string it calls back
 * with. Every path parses the reply into mType and calls onNext when code is 1; otherwise it shows
 * the server's msg as a toast and calls onError.
 */
package com.zenviria.mobilesdk.net.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.HttpRequestCallBack;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.BaseData;
import com.zenviria.mobilesdk.net.net.HttpCallResult;
import com.zenviria.mobilesdk.net.net.HttpUtility;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.utils.JsonUtils;
import com.zenviria.mobilesdk.statistics.util.ToastUtils;
import com.zenviria.mobilesdk.utils.TwSPUtils;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

/**
 * T is the type that onNext receives. mType must describe a subtype of BaseData matching T,
 * because replies are parsed into mType, cast to BaseData and then cast to T without a check.
 */
public abstract class CommService<T extends BaseData> extends BaseService {


    private String TAG = "CommService";
    /**
     * Created on first show and set back to null on hide, so each request builds a fresh dialog.
     */
    private ProgressDialog loadingDialog;
    private Context mContext;
    /**
     * False unless the four-argument constructor sets it. It must not be null, because
     * onPreExecute unboxes it.
     */
    private Boolean isShowDia = false;
    private AsyncTask<String, Integer, String> issuePostAsyncTask;
    private T t;
    private Type mType;
    /**
     * The caller's own map, which commomData fills in place. A map reused for another request
     * still holds the keys added here.
     */
    private Map<String, Object> map;
    /**
     * Form body built by commomData and sent by the background task. It stays null if building
     * fails before the last step.
     */
    private String mParameters;

    /**
     * Use this form to choose whether postIssue shows a progress dialog; the three-argument form
     * leaves it off.
     */
    public CommService(Context context, Type type, Boolean isLoading, Map<String, Object> map) {
        this.mContext = context;
        this.mType = type;
        this.isShowDia = isLoading;
        this.map = map;
    }

    public CommService(Context context, Type type, Map<String, Object> map) {
        this.mContext = context;
        this.mType = type;
        this.map = map;
    }

    /**
     * commomData runs first and synchronously, so mParameters is complete before the background
     * task reads it.
     */
    public void postIssue(String url) {
        commomData();
        doGetData(url);
    }

    /**
     * Uses neither map nor mParameters; the request goes through TwHttpRequestCenter.doGiftCenter.
     */
    public void postGift() {
        doGetGiftList();
    }

    private void commomData() {
        try {
            // 添加固有的参数
            map.put("appid", TwBaseInfo.gAppId);
            // Server id, role id and role name each take API's mExtraData value when both it and
            // that field are non-null; otherwise the stored preference is used.
            if (API.getInstance().mExtraData != null && API.getInstance().mExtraData.getServerId() != null) {
                map.put("serverid", API.getInstance().mExtraData.getServerId());
            } else {
                // Falls back to the stored value, or "0" if nothing is stored, as role_id does.
                Object serverId = TwSPUtils.get(mContext, "serverId", "0");
                map.put("serverid", serverId);
            }
            if (TwUserInfo.getInstance().getUserName() != null) {
                map.put("uname", TwUserInfo.getInstance().getUserName());
            } else {
                // String.valueOf writes a null value as the text "null", so this entry is
                // sent as "uname=null".
                map.put("uname", null);
            }
            if (API.getInstance().mExtraData != null && API.getInstance().mExtraData.getRoleId() != null) {
                map.put("role_id", API.getInstance().mExtraData.getRoleId());
            } else {
                Object roleId = TwSPUtils.get(mContext, "roleId", "0");
                map.put("role_id", roleId);
            }
            if (API.getInstance().mExtraData != null && API.getInstance().mExtraData.getRoleName() != null) {
                map.put("role_name", API.getInstance().mExtraData.getRoleName());
            } else {
                Object roleName = TwSPUtils.get(mContext, "roleName", "0");
                map.put("role_name", roleName);
            }

            // Every key set in this method replaces any value the caller put under the same name.
            // For example, a caller's os entry always becomes android.
            map.put("os", "android");
            // Joins entries as key=value pairs with "&" in the map's iteration order, values
            // URL-encoded. For example, {appid=7, os=android} gives "appid=7&os=android".
            StringBuilder sb = new StringBuilder();
            for (String key : map.keySet()) {
                sb.append(key).append("=").append(URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8")).append("&");
            }
            // Removes the "&" that the loop leaves after the last pair.
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
                Log.i(sb.toString());
            } else {
                Log.i("issuePost 参数为空");
            }
            mParameters = sb.toString();
        } catch (Exception e) {
            android.util.Log.e(TAG, "CommService---" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs the POST off the main thread and delivers the outcome to onNext or onError on the main
     * thread, as AsyncTask does. The url is captured by the task rather than passed through
     * execute.
     */
    private void doGetData(final String url) {
        issuePostAsyncTask = new AsyncTask<String, Integer, String>() {

            @Override
            protected void onPreExecute() {
                if (isShowDia) {
                    // The wait text comes from UtilCom's current activity, while the dialog itself
                    // is built on mContext.
                    String wait = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "hh_progress_wait"));
                    showProgressDialog(wait);
                }
            }

            @Override
            protected String doInBackground(String... uri) {
                // A null result or a null body becomes an empty string, so this method never
                // returns null.
                HttpCallResult result = callHttpRequestAndResponse(url, "utf8", mParameters, HttpUtility.HttpMethod.POST);
                String responseBodyStr = "";
                if (result != null && result.result != null) {
                    responseBodyStr = result.result;
                }
                return responseBodyStr;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // The dialog is dismissed before any callback, so onNext and onError run after it
                // is gone.
                hideProgressDialog();
                if (response != null) {
                    try {
                        BaseData data = (BaseData) JsonUtils.fromJson(response, mType);
                        // Only code 1 counts as success; any other code sends the server's msg to
                        // both the toast and onError.
                        if (data.getCode() == 1) {
                            onNext((T) data);
                        } else {
                            ToastUtils.toastShow(mContext, data.getMsg());
                            onError(data.getMsg());
                        }
                    } catch (Exception e) {
                        // A reply that does not parse into mType, or that parses to null and fails
                        // at getCode, ends here with the exception's message.
                        android.util.Log.e(TAG, "CommService.onPostExecute类解析异常" + e.getMessage());
                        onError("" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    onError(response);
                }

            }
        };
        // The argument is ignored, since doInBackground uses the captured url. An AsyncTask can
        // run only once, which is why each postIssue call builds a new one.
        issuePostAsyncTask.execute("");
    }

    private void doGetGiftList() {
        TwHttpRequestCenter.getInstance().doGiftCenter(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String callBack) {
                // Same parse and code-1 check as postIssue, but it runs on whichever thread the
                // callback comes in on, and with no progress dialog.
                Log.i("Twgiftcenter", callBack);
                // A parse failure reaches onError, as in postIssue.
                try {
                    BaseData data = (BaseData) JsonUtils.fromJson(callBack, mType);
                    if (data.getCode() == 1) {
                        onNext((T) data);
                    } else {
                        ToastUtils.toastShow(mContext, data.getMsg());
                        onError(data.getMsg());
                    }
                } catch (Exception e) {
                    onError("" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests one gift by giftId through TwHttpRequestCenter; map and mParameters are not used.
     */
    public void doGetGiftData(String giftId) {
        TwHttpRequestCenter.getInstance().dogetGiftItem(giftId, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String callBack) {
                Log.i("Twgiftcenter", callBack);
                // As in doGetGiftList, a parse failure reaches onError.
                try {
                    BaseData data = (BaseData) JsonUtils.fromJson(callBack, mType);
                    if (data.getCode() == 1) {
                        onNext((T) data);
                    } else {
                        ToastUtils.toastShow(mContext, data.getMsg());
                        onError(data.getMsg());
                    }
                } catch (Exception e) {
                    onError("" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the gift record list through TwHttpRequestCenter, with the same parsing as the other
     * gift methods.
     */
    public void dogetGiftRecord() {
        TwHttpRequestCenter.getInstance().dogetGiftRecord(new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String callBack) {
                Log.i("dogetGiftRecord", callBack);
                // As in doGetGiftList, a parse failure reaches onError.
                try {
                    BaseData data = (BaseData) JsonUtils.fromJson(callBack, mType);
                    if (data.getCode() == 1) {
                        onNext((T) data);
                    } else {
                        ToastUtils.toastShow(mContext, data.getMsg());
                        onError(data.getMsg());
                    }
                } catch (Exception e) {
                    onError("" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reuses a dialog that is still open and reapplies its settings each time. Back press can
     * cancel it but a touch outside cannot, and cancelling leaves the request running, so the
     * callbacks still fire.
     */
    private void showProgressDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mContext);
        }
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(message);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.show();
    }

    /**
     * Returns at once when no dialog was shown. Nulling the field makes the next show build a new
     * dialog.
     */
    private void hideProgressDialog() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * 请求成功（code为1）时的处理方法
     */
    protected abstract void onNext(T t);

    /**
     * Does nothing by default; override it to react to failures. msg is the server's msg or an
     * exception's message text.
     */
    protected void onError(String msg) {

    }
}
