/*
 * Singleton manager that decides which united platform applies to the current channel and passes
 * login and pay callbacks to every loaded platform. getPlatforms turns the configured channel code
 * into at most one PlatformConstants value, and getPath returns a class-name format string with
 * two %s slots. setPayListener and setLoginCallback loop over getAllPlatform(), so they reach only
 * the platforms that list holds when they are called. UnitedLoginFun, UnitedPayFun and UnitedSDK
 * all obtain the same instance through getInstance.
 */
package com.q1.sdk.united;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.ChannelType;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.login.server.callback.PlatformLoginCallback;
import com.q1.sdk.pay.server.callback.PlatformPayCallback;
import com.q1.sdk.report.ReportInitCallback;

public class UnitedFunPlatformManager extends CommPlatformManager<UnitedPlatformFunIpm> {
  private static final String TAG = "UnitedFunPlatformManager";
  /**
   * Format string with two %s slots; for example String.format(PATH, "x", "X") gives
   * com.q1.sdk.platform.united.x.XSDK.
   */
  private static final String PATH = "com.q1.sdk.platform.united.%s.%sSDK";

  private UnitedFunPlatformManager() {
  }

  public static UnitedFunPlatformManager getInstance() {
    return UnitedFunPlatformManagerHandler.UNITED_FUN_PLATFORM_MANAGER;
  }
  
  /**
   * Package-private and called from UnitedPayFun.addPayCallback; every platform gets the same
   * listener instance, and with an empty platform list nothing happens.
   */
  void setPayListener(PlatformPayCallback listener) {
    for (UnitedPlatformFunIpm fun : getAllPlatform()) {
      fun.setPayCallback(listener);
    }
  }
  
  public void setLoginCallback(PlatformLoginCallback listener) {
    for (UnitedPlatformFunIpm fun : getAllPlatform()) {
      fun.initListener(listener);
    }
  }
  
  @Override
  public String getPath() {
    return PATH;
  }
  
  @Override
  public PlatformConstants[] getPlatforms() {
    //这里根据包串得出平台
    ChannelType channelType = ChannelType.code2Type(CommonConfig.getChannelType());
    // An unknown channel code gives null here, and the method returns an empty array rather than
    // null.
    if (channelType == null) {
      return new PlatformConstants[]{};
    }
    PlatformConstants platform = null;
    // CHANNEL_TW and CHANNEL_TW_V2 both map to TanWan, and CHANNEL_AW and CHANNEL_AW_V3 both map
    // to AiWan; for example, CHANNEL_AW_V3 returns {AiWan}. Any channel not listed leaves platform
    // null.
    switch (channelType) {
      case CHANNEL_TW3:
        platform = PlatformConstants.TanWan3;
        break;
      case CHANNEL_TW_V2:
      case CHANNEL_TW:
        platform = PlatformConstants.TanWan;
        break;
      case CHANNEL_THREEGUN:
        platform = PlatformConstants.Threegun;
        break;
      case CHANNEL_YUENAN:
        platform = PlatformConstants.Yuenan;
        break;
      case CHANNEL_SN:
        platform = PlatformConstants.SN;
        break;
      case CHANNEL_SH:
        platform = PlatformConstants.ShenHun;
        break;
      case CHANNEL_AW:
      case CHANNEL_AW_V3:
        // The last case has no break and simply leaves the switch.
        platform = PlatformConstants.AiWan;
    }
    if (platform == null) {
      return new PlatformConstants[]{};
    }
    return new PlatformConstants[]{platform};
  }
  
  @Override
  protected InitCallback initCallback() {
    return new ReportInitCallback();
  }

  @Override
  protected FunctionConstants getFunctionConstants() {
    return FunctionConstants.UNITED;
  }

  /**
   * Holder class: the JVM builds the instance once, on the first getInstance call.
   */
  private static final class UnitedFunPlatformManagerHandler {
    private static final UnitedFunPlatformManager UNITED_FUN_PLATFORM_MANAGER =
      new UnitedFunPlatformManager();
  }
}
