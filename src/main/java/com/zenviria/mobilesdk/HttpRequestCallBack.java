package com.zenviria.mobilesdk;

/**
 * 网络请求回调接口，业务逻辑处理中获取数据结果通过本回调
 */
public interface HttpRequestCallBack {
    /**
     *     回调参数，网络请求获取到的结果
     */
    public void httpRequestCallBackListener(String result);

}
