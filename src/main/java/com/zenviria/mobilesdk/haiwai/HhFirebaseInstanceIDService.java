/*
 * Declares a service whose onBind always returns null, so nothing binds.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HhFirebaseInstanceIDService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
