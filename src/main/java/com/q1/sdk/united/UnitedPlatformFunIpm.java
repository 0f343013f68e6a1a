/*
 * Common base type for united platforms, combining CheckInitSDK with the login and pay platform
 * interfaces; getTag returns the single tag Q1_UNITED for every subclass.
 */
package com.q1.sdk.united;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.sdk.CheckInitSDK;
import com.q1.sdk.login.LoginPlatformIpm;
import com.q1.sdk.pay.PayPlatformFunIpm;

public abstract class UnitedPlatformFunIpm extends CheckInitSDK 
                                           implements LoginPlatformIpm, PayPlatformFunIpm {
  @Override
  public Q1Tag[] getTag() {
    return new Q1Tag[]{Q1Tag.Q1_UNITED};
  }
}
