package com.zenviria.mobilesdk.net.utilss;

/**
 * Where the network code writes its debug and info messages.
 */
public interface DebuggerAble {

    void writeDebugMsg(String tag, String msg);

    void writeInfoMsg(String tag, String msg);
}
