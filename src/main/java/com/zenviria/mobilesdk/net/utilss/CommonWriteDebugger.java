/*
 * DebuggerAble implementation that prints debug and info messages alike to standard output as
 * "tag:msg".
 */
package com.zenviria.mobilesdk.net.utilss;

public class CommonWriteDebugger implements DebuggerAble {

	@Override
	public void writeDebugMsg(String tag, String msg) {
		System.out.println(tag+":"+msg);
	}

	@Override
	public void writeInfoMsg(String tag, String msg) {
		System.out.println(tag+":"+msg);		
	}

}
