/*
 * Implements DebuggerAble by passing debug messages to Log.d and info messages to Log.i, with tag
 * and text unchanged.
 */
package com.zenviria.mobilesdk.utils;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.utilss.DebuggerAble;

public class AndroidDebugger implements DebuggerAble {
    @Override
    public void writeDebugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void writeInfoMsg(String tag, String msg) {
        Log.i(tag, msg);
    }
}
