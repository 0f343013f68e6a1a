/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's first initializer: starts the activity tracking of Q1ContextWrapper.
 */
package com.q1.sdk.business.init;

import android.app.Application;
import android.content.Context;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.init.Initializer;
import com.q1.sdk.common.constants.Q1Object;

import java.util.Collections;
import java.util.List;

public class BusinessInitializer extends Q1Object.Q1InitObject implements Initializer<String> {

    private static final String TAG = "BusinessInitializer";

    @Override
    public String create(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            Q1ContextWrapper.init((Application) app);
        }
        return TAG;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
