/*
 * Wraps one lazily created Firebase Analytics handle and keeps the app instance id in static
 * fields. initFireBase must run first. It creates the handle and starts an AsyncTask that grants
 * analytics-storage consent and requests the id. The id is filled in later by a completion
 * listener, so getAppInstanceId and getInstanceId return "" until that listener succeeds.
 * setLogEvent(HhFireBaseData) turns a data map into a Bundle, adds device, uid and package fields,
 * logs it to Firebase and, except for three register types, syncs the raw map to the server.
 * registerEvnet and purchaseEvent build such events only while no id is cached.
 */
package com.zenviria.mobilesdk.haiwai;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.model.HhFireBaseData;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.HashMap;

import org.json.JSONObject;

public class FirebaseUtil {
    private static FirebaseUtil instance;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set after the first failed id request is reported, so this singleton sends that exception to
     * the server at most once.
     */
    private boolean isUploadAppinstanceIdEmpty = false;

    public static FirebaseUtil getInstance() {
        if (instance == null)
            instance = new FirebaseUtil();
        return instance;
    }

    public void initFireBase(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseApp.initializeApp(context);

        // Starts the background id request; the value returned here is ignored and is normally
        // still empty.
        getAppInstanceId();
    }

    /**
     * Empty until an id request succeeds; read by getInstanceId, getAppInstanceId, registerEvnet
     * and purchaseEvent.
     */
    private static String firebaseInstanceId = "";
    /**
     * Stops a second AsyncTask from starting while one is pending; the completion listener clears
     * it whether or not the request succeeded.
     */
    private static boolean isGetAppInstanceIdIng = false;

    /**
     * Returns the id cached at call time, because the listener fills the field later; the first
     * call therefore returns "". When called from AppIntanceIdTask it runs on the AsyncTask worker
     * thread.
     */
    public String getInstanceId() {
        try {
            //先授予分析存储权限，再获取 appInstanceId
            HashMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings = new HashMap<>();
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
            mFirebaseAnalytics.setConsent(consentSettings);

            // A request is registered only when no id is cached; a successful result replaces the
            // empty string.
            if (TextUtils.isEmpty(firebaseInstanceId)) {
                mFirebaseAnalytics.
                        getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // Cleared first so that after a failure the next getAppInstanceId call can
                        // start a new task.
                        isGetAppInstanceIdIng = false;
                        if (task.isSuccessful()) {
                            firebaseInstanceId = task.getResult();
                        } else if (!isUploadAppinstanceIdEmpty) {
                            // The report carries the task's exception message, or nothing after
                            // the prefix when the task has no exception.
                            HhControlCenter.getInstance().updateExceptionToServer("firebase appinstanceid is empty exception " + (task != null && task.getException() != null ? task.getException().getMessage() : ""), "exception");
                            isUploadAppinstanceIdEmpty = true;
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
        // task.getResult() may store null, which is returned to callers as "".
        return firebaseInstanceId == null ? "" : firebaseInstanceId;
    }

    /**
     * Returns the cached id at once. If none is cached and initFireBase has set the analytics
     * handle, it starts at most one AppIntanceIdTask and still returns the current, empty value.
     */
    public String getAppInstanceId() {

        if (TextUtils.isEmpty(firebaseInstanceId)) {
            if (mFirebaseAnalytics != null) {

                //避免重复发起获取任务
                if (isGetAppInstanceIdIng) {
                    return firebaseInstanceId;
                } else {
                    isGetAppInstanceIdIng = true;
                }
                // The task does not wait for the id; the id arrives through the listener that
                // getInstanceId registers.
                new AppIntanceIdTask().execute();
            }
        }
        return firebaseInstanceId;
    }

    /**
     * Runs getInstanceId, with its consent call and id request, on AsyncTask's background
     * executor; the "-1" result is not read by anything in this class.
     */
    static class AppIntanceIdTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            FirebaseUtil.getInstance().getInstanceId();
            return "-1";
        }
    }

    /**
     * Null or empty ids are ignored, and any throwable from Firebase is swallowed.
     */
    public void setUserId(String userId) {
        try {
            if (mFirebaseAnalytics != null) {
                if (!TextUtils.isEmpty(userId)) {
                    mFirebaseAnalytics.setUserId(userId);
                }
            }
        } catch (Throwable e) {

        }
    }

    public void setUserProperty(String key, String value) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    /**
     * A null Bundle drops the event entirely instead of logging it without parameters.
     */
    public void setLogEvent(String event, Bundle params) {
        if (mFirebaseAnalytics != null && params != null) {
            mFirebaseAnalytics.logEvent(event, params);
        }
    }

    /**
     * Converts the map into a Bundle and skips non-String keys and null values. The "value" key
     * becomes a double when it holds a Double or a numeric String; every other key becomes a
     * string through toString(). For example, {value:"9.99", level:3} gives value=9.99 as a double
     * and level="3". An empty type skips the whole method.
     */
    public void setLogEvent(HhFireBaseData data) {
        try {
            if (!TextUtils.isEmpty(data.getType())) {
                HashMap map = data.getMap();
                Bundle params = new Bundle();
                if (map != null) {
                    for (Object key : map.keySet()) {
                        if (key != null && key instanceof String && map.get(key) != null) {
                            if (key.equals("value")) {
                                if (map.get(key) != null && !TextUtils.isEmpty(map.get(key).toString())) {
                                    // Any other type under "value", such as an Integer, is not
                                    // added. A non-numeric string throws NumberFormatException,
                                    // and the outer catch logs it, so no event is sent.
                                    if (map.get(key) instanceof Double) {
                                        params.putDouble(key.toString(), (Double) map.get(key));
                                    } else if (map.get(key) instanceof String) {
                                        params.putDouble(key.toString(), Double.valueOf(map.get(key).toString()));
                                    }
                                }
                            } else {
                                params.putString(key.toString(), map.get(key).toString());
                            }
                        }
                    }
                }

                // These identity fields are written after the map, so they overwrite any map
                // entries with the same names.
                params.putString("imei", UtilCom.getOnlyDevice());
                if (!TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
                    params.putString("uid", TwUserInfo.getInstance().getUid());
                }
                if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
                    params.putString("packageName", UtilCom.getPackageName(UtilCom.getInfo().getActivity()));
                }
                if (mFirebaseAnalytics != null) {
                    Log.d("happyhour", "firebase type is " + data.getType());
                    mFirebaseAnalytics.logEvent(data.getType(), params);
                }
                // The three register types go to Firebase only. Every other type is also synced to
                // the server, but with the raw map rather than the enriched Bundle.
                if (!validateRegisterType(data.getType())) {
                    HhControlCenter.getInstance().syncDataToServer(data.getType(), "firebase", data.getMap());
                }
            }
        } catch (Exception e) {
            Log.d("happyhour", "格式错误： " + e.getMessage());
        }
    }

    /**
     * 上报注册事件
     *
     * @param map
     */
    public void registerEvnet(HashMap map) {
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            HashMap<String, String> mapRegister = new HashMap<>();
            if (map != null) {
                if (map.get("uid") != null) {
                    mapRegister.put("open_id", map.get("uid").toString());
                }
            }
        }

        // complete_registration is logged through setLogEvent only while no app instance id is
        // cached; once an id is cached, the method sends nothing.
        if (TextUtils.isEmpty(firebaseInstanceId)) {
            Log.d("tanwan", "firebase type is complete_registration");
            HhFireBaseData hhFireBaseData = new HhFireBaseData();
            hhFireBaseData.setType("complete_registration");
            // The caller's map is passed as it is, so keys such as registration_method and uid
            // become string params.
            hhFireBaseData.setMap(map);
            FirebaseUtil.getInstance().setLogEvent(hhFireBaseData);
        }
    }

    public void purchaseEvent(JSONObject jsonObject) {
        try {
            // Reads data.money and data.orderid. A missing data object throws, and the catch drops
            // the event.
            if (TextUtils.isEmpty(firebaseInstanceId)) {
                Log.d("tanwan", "firebase type is purchase");
                String hhImei = UtilCom.getOnlyDevice();
                Bundle params = new Bundle();
                params.putString("currency", "USD");
                // optDouble gives NaN when money is absent, and that NaN is sent as both value and
                // price.
                params.putDouble("value", jsonObject.getJSONObject("data").optDouble("money"));
                params.putDouble("price", jsonObject.getJSONObject("data").optDouble("money"));
                // optString returns "" when orderid is missing, so both id params can be empty.
                params.putString("transaction_id", jsonObject.getJSONObject("data").optString("orderid") + "");
                params.putString("order_id", jsonObject.getJSONObject("data").optString("orderid") + "");
                params.putString("imei", hhImei);

                // Uses the Bundle overload, so these params skip the map conversion and the server
                // sync.
                FirebaseUtil.getInstance().setLogEvent(FirebaseAnalytics.Event.PURCHASE, params);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Matches exactly three register event names; setLogEvent uses it to keep these events out of
     * the server sync.
     */
    public boolean validateRegisterType(String type) {
        return "af_register_fb_success".equals(type) || "af_register_gg_success".equals(type) || "af_register_tr_success".equals(type);
    }
}
