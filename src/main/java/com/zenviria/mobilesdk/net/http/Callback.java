/*
 * Typed callback that parses a response body with JsonUtils into the Type given at construction
 * and routes it by its code field. Code 1 goes to onNext; any other code goes to both onError and
 * onErrorData. Any exception while parsing or handling is reported as -306. Its onSucceed and
 * onFailure do not call super. As a result, the sign-error counters are not reset, and the SIGN
 * ERROR retry, 401 and toast handling of CommomCallBack are skipped.
 */
package com.zenviria.mobilesdk.net.http;

import com.zenviria.mobilesdk.net.model.BaseData;
import com.zenviria.mobilesdk.utils.JsonUtils;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> extends CommomCallBack {
    private Type mType;

    public Type getmType() {
        return mType;
    }

    public Callback(Type type) {
        this.mType = type;
    }

    protected abstract void onNext(T entity);

    protected abstract void onError(int status, String message);

    public void onErrorData(int status, String message, String url, String parameters) {

    }

    @Override
    public void onSucceed(String result, String url, TwHttpRequest twHttpRequest) {

        try {
            T entity = (T) JsonUtils.fromJson(result, mType);
            if (entity.getCode() == 1) {
                onNext(entity);
            } else {
                onError(entity.getCode(), entity.getMsg());
                onErrorData(entity.getCode(), entity.getMsg(), url, twHttpRequest.mParameters);
            }
        } catch (Exception e) {
            // Exceptions thrown inside onNext or onError also land here. onError gets the request
            // URL, while onErrorData gets the exception text.
            e.printStackTrace();
            onError(-306, "请求数据失败:" + twHttpRequest.url);
            onErrorData(-306, "请求数据失败:" + e.getMessage(), url, twHttpRequest.mParameters);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        onError(errorCode, msg);
    }
}
