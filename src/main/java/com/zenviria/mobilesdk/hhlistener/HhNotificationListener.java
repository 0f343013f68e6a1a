/*
 * Single-method callback that signals a result without passing back data.
 */
package com.zenviria.mobilesdk.hhlistener;

/**
 *   统一返回 参数
 * */
public interface HhNotificationListener {

    void notifyResult();
}
