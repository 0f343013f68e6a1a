/*
 * Module class registered by UnitedInitializer that holds one login helper and one pay helper and
 * forwards each SDK operation to one of them. appInit sets up the base first and then both
 * helpers, which take the shared manager singleton. The base module's loginCallback and
 * payCallback reach the helpers through the onCreateLoginCallback and onCreatePayCallback hooks.
 * refreshSession and loginCancel do nothing.
 */
package com.q1.sdk.united;

import android.app.Application;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.login.server.LoginFunSDK;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.united.server.UnitedSDKModule;

public class UnitedSDK extends UnitedSDKModule<UnitedPlatformFunIpm, UnitedFunPlatformManager> {
  private final UnitedLoginFun unitedLoginFun = new UnitedLoginFun();
  private final UnitedPayFun unitedPayFun = new UnitedPayFun();

  @Override
  public void appInit(CommonConfig config, Application context) {
    // Base setup runs first, then the helpers get their manager here; any later forwarded call
    // relies on appInit having run.
    super.appInit(config, context);
    unitedLoginFun.appInit(config, context);
    unitedPayFun.appInit(config, context);
  }

  @Override
  protected void onCreateLoginCallback() {
    // Passes the base module's loginCallback to the login helper, which wraps it for every loaded
    // platform.
    unitedLoginFun.addLoginCallback(loginCallback);
  }
  
  @Override
  protected void onCreatePayCallback() {
    unitedPayFun.addPayCallback(payCallback);
  }

  @Override
  public void login(PlatformConstants type) {
    unitedLoginFun.login(type);
  }

  @Override
  public void logout(PlatformConstants type) {
    unitedLoginFun.logout(type);
  }

  @Override
  public void bindingThird(PlatformConstants type) {
    unitedLoginFun.bindingThird(type);
  }

  /**
   * The callback is ignored and never invoked.
   */
  @Override
  public void refreshSession(LoginFunSDK.LoginCallback callback) {
    //不需要做处理
  }
  
  @Override
  public void autoLogin() {
    unitedLoginFun.autoLogin();
  }

  @Override
  public void bcBinding(LoginParams params) {
    unitedLoginFun.bcBinding(params);
  }

  @Override
  public void loginCancel(LoginError error) {
    //不需要做处理
  }

  @Override
  public void logoutAll() {
    unitedLoginFun.logoutAll();
  }

  @Override
  public void guestLogin() {
    unitedLoginFun.guestLogin();
  }

  @Override
  public void unBinding(PlatformConstants type) {
    unitedLoginFun.unBinding(type);
  }

  @Override
  public void init() {
    // Only the login helper is initialized here; the pay helper has no init call.
    unitedLoginFun.init();
  }

  @Override
  public void pay(PayParams payParams) {
    unitedPayFun.pay(payParams);
  }

  /**
   * This is the same singleton the helpers use, so all three share one platform list.
   */
  @Override
  public UnitedFunPlatformManager createPlatformManager() {
    return UnitedFunPlatformManager.getInstance();
  }
}
