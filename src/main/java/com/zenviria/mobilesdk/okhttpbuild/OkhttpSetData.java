/*
 * Creates one shared instance lazily and on demand, and exposes an OkHttp setup hook that takes
 * the Application and has an empty body.
 */
package com.zenviria.mobilesdk.okhttpbuild;

import android.app.Application;

public class OkhttpSetData {
    public static volatile OkhttpSetData defaultInstance;


    /**
     * Double-checked locking. The unlocked null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each building one.
     * Because the field is volatile, other threads see the finished object.
     */
    public static OkhttpSetData getDefault() {
        if (defaultInstance == null) {
            synchronized (OkhttpSetData.class) {
                if (defaultInstance == null) {
                    defaultInstance = new OkhttpSetData();
                }
            }
        }
        return defaultInstance;
    }

    public void initOkHttp(Application context){
    }


}
