/*
 * Startup initializer that registers UnitedSDK with QModuleApi under its class name, with route
 * "/united/Server" and the flag true. It declares BusinessInitializer as its only dependency, so
 * that initializer is ordered before this one.
 */
package com.q1.sdk.united;

import android.content.Context;

import com.q1.common.init.Initializer;
import com.q1.sdk.business.init.BusinessInitializer;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.module.annotation.ModuleMeta;
import com.q1.sdk.module.api.QModuleApi;

import java.util.Collections;
import java.util.List;

public class UnitedInitializer
                 extends Q1Object.Q1InitObject
                 implements Initializer<String> {
  private static final String TAG = "UnitedInitializer";

  @Override
  public String create(Context context) {
    QModuleApi.addModuleConfig(UnitedSDK.class.getName(),
                               ModuleMeta.builderModuleMeta("/united/Server", UnitedSDK.class,
                                                            true));
    // The tag is the value this initializer produces; nothing else is created.
    return TAG;
  }
  
  @Override
  public List<Class<? extends Initializer<?>>> dependencies() {
    return Collections.singletonList(BusinessInitializer.class);
  }
}
