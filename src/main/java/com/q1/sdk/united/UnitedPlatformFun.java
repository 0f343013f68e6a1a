/*
 * Base class for united platform implementations. It keeps the config, application, login callback
 * and pay callback handed to it by appInit, initListener and setPayCallback so subclasses can use
 * them; each field stays null until its setter runs.
 */
package com.q1.sdk.united;

import android.app.Application;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.login.server.callback.PlatformLoginCallback;
import com.q1.sdk.pay.server.callback.PlatformPayCallback;

/**
 * 这里定义联合登陆SDK抽象类,用来约束联合登陆SDK接口
 */
public abstract class UnitedPlatformFun extends UnitedPlatformFunIpm {
  protected CommonConfig config;

  protected Application context;

  /**
   * Set through initListener when UnitedFunPlatformManager.setLoginCallback loops over the
   * platforms.
   */
  protected PlatformLoginCallback loginCallback;

  /**
   * Set through setPayCallback from UnitedFunPlatformManager.setPayListener.
   */
  protected PlatformPayCallback payCallback;

  @Override
  public void appInit(CommonConfig config, Application context) {
    this.config = config;
    this.context = context;
  }

  @Override
  public void initListener(PlatformLoginCallback listener) {
    this.loginCallback = listener;
  }

  @Override
  public void setPayCallback(PlatformPayCallback listener) {
    payCallback = listener;
  }
}
