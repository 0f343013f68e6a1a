/*
 * Pay side of the united SDK, using the same manager singleton as login. addPayCallback lets the
 * base class store payCallback, then gives every loaded platform a PlatformPayCallbackExecution
 * wrapping it. appInit has to run first so that manager is set.
 */
package com.q1.sdk.united;

import android.app.Application;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.pay.PaySDK;
import com.q1.sdk.pay.PlatformPayCallbackExecution;
import com.q1.sdk.pay.server.PayFunSDK;

public class UnitedPayFun extends PaySDK<UnitedPlatformFunIpm, UnitedFunPlatformManager> {
  
  @Override
  public void appInit(CommonConfig config, Application context) {
    manager = createPlatformManager();
  }
  
  @Override
  public void addPayCallback(PayFunSDK.PayCallback callback) {
    super.addPayCallback(callback);
    // This must come after super.addPayCallback, because payCallback is what gets wrapped.
    manager.setPayListener(new PlatformPayCallbackExecution(payCallback));
  }
  
  @Override
  public UnitedFunPlatformManager createPlatformManager() {
    return UnitedFunPlatformManager.getInstance();
  }
}
