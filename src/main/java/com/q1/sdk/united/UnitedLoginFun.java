/*
 * Login side of the united SDK. It uses the shared manager singleton, gives every loaded platform
 * a callback wrapper tied to this object's isBinding flag, and overrides session auto-login.
 * appInit has to run before addLoginCallback, because that method dereferences manager.
 */
package com.q1.sdk.united;

import android.app.Application;
import android.text.TextUtils;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.login.LoginFun;
import com.q1.sdk.login.PlatformLoginCallbackExecution;
import com.q1.sdk.login.http.RequestHelper;
import com.q1.sdk.login.server.LoginFunSDK;
import com.q1.sdk.login.server.LoginInterceptCallback;
import com.q1.sdk.united.ext.SnExtInternalInterface;

public class UnitedLoginFun extends LoginFun<UnitedPlatformFunIpm, UnitedFunPlatformManager> {
  @Override
  public void appInit(CommonConfig config, Application context) {
    manager = createPlatformManager();
  }

  @Override
  public void addLoginCallback(LoginFunSDK.LoginCallback callback) {
    super.addLoginCallback(callback);
    // super.addLoginCallback runs first so that loginCallback is set before it is wrapped. Every
    // platform gets one wrapper, whose isBinding and updateBinding read and write this instance's
    // field, so binding state changed by platform results is visible here.
    manager.setLoginCallback(new PlatformLoginCallbackExecution(loginCallback) {
      @Override
      public boolean isBinding() {
        return UnitedLoginFun.this.isBinding;
      }
      
      @Override
      public void updateBinding(boolean isBinding) {
        UnitedLoginFun.this.isBinding = isBinding;
      }
      
    });
  }

  @Override
  protected void sessionAutoLogin() {
    // With no stored session there is nothing to refresh, so guest login runs instead.
    if (TextUtils.isEmpty(UserSpUtils.getSession())) {
      guestLogin();
      return;
    }
    RequestHelper.refreshSession(new LoginInterceptCallback(loginCallback) {
      @Override
      public void intercept() {
        // After the session refresh, the SN platform extension is cast to SnExtInternalInterface
        // and asked for SN binding info, with this callback passed along to receive the result.
        SnExtInternalInterface fun =
          (SnExtInternalInterface) UnitedLoginFun.this.fundPlatformExt(PlatformConstants.SN);
        fun.querySnBindingInfo(this);
      }
    });
  }

  @Override
  public UnitedFunPlatformManager createPlatformManager() {
    return UnitedFunPlatformManager.getInstance();
  }
}
