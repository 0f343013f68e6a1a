package com.zenviria.mobilesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends requests with one shared OkHttpClient and hands the result to a CommonCallBack on the
 * main thread.
 */
public class OkHttpManger {

    public static final int GetMethod = 0;
    public static final int PostMethod = 1;

    private static OkHttpManger mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mHandler;

    public static synchronized OkHttpManger getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpManger();
        }
        return mInstance;
    }

    private OkHttpManger() {
        mOkHttpClient = new OkHttpClient();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * GetMethod: params are added to the query string of url and body is not sent. PostMethod:
     * params are sent form-encoded; with no params, body is sent as the form text.
     */
    public void postAsynBackString(String url, int method, String body, Map<String, String> params,
                                   final CommonCallBack callBack) {
        Request request;
        if (method == GetMethod) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            request = new Request.Builder().url(urlBuilder.build()).get().build();
        } else {
            RequestBody requestBody;
            if (params != null) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A null value is sent empty; FormBody does not take null.
                    formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                requestBody = formBuilder.build();
            } else {
                requestBody = RequestBody.create(body == null ? "" : body,
                        MediaType.get("application/x-www-form-urlencoded"));
            }
            request = new Request.Builder().url(url).post(requestBody).build();
        }

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failOnMain(callBack, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String res;
                try (ResponseBody responseBody = response.body()) {
                    res = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    failOnMain(callBack, e, -1);
                    return;
                }
                if (response.isSuccessful()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(res);
                        }
                    });
                } else {
                    // The error body is the message, so the caller can read its code and message.
                    failOnMain(callBack, new Exception(res), code);
                }
            }
        });
    }

    private void failOnMain(final CommonCallBack callBack, final Exception e, final int httpError) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(e, httpError);
            }
        });
    }
}
