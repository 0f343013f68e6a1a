/*
 * Registers Tanwan3SDK with UnitedFunPlatformManager as the class for PlatformConstants.TanWan3
 * when create runs, and returns TAG. dependencies declares UnitedInitializer as the only
 * dependency.
 */
package com.q1.sdk.platform.united.tanwan3;

import android.content.Context;

import com.q1.common.init.Initializer;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.united.UnitedFunPlatformManager;
import com.q1.sdk.united.UnitedInitializer;

import java.util.Collections;
import java.util.List;

/**
 * 联运第三方支付-贪玩越南2
 */
public class Tanwan3UnitedInitializer extends Q1Object.Q1InitObject implements Initializer<String> {

    private static final String TAG = "Tanwan3UnitedInitializer";

    @Override
    public String create(Context context) {
        //设置贪玩支付
        UnitedFunPlatformManager.getInstance().addPlatformClass(PlatformConstants.TanWan3, Tanwan3SDK.class);
        return TAG;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(UnitedInitializer.class);
    }
}
