package com.zenviria.mobilesdk.net.utilss;

/**
 * Both debug and info messages go to standard output as "TAG:msg".
 */
public class CommonWriteDebugger implements DebuggerAble {

	@Override
	public void writeDebugMsg(String TAG, String msg) {
		System.out.println(TAG+":"+msg);
	}

	@Override
	public void writeInfoMsg(String TAG, String msg) {
		System.out.println(TAG+":"+msg);		
	}

}
