package com.zenviria.mobilesdk.net.utilss;

import com.zenviria.mobilesdk.utils.AndroidDebugger;

/**
 * Hands the network code's debug messages to its DebuggerAble, the Android log.
 */
public class RuntimeContext {

    private static DebuggerAble debugger = new AndroidDebugger();

    public static void writeDebugMsg(String tag, String msg) {
        debugger.writeDebugMsg(tag, msg);
    }
}
