/*
 * Checked timeout exception with no message or cause.
 */
package com.zenviria.mobilesdk.net.exception;

/**
 * 请求超时
 */
public class TimeoutException extends Exception {
public TimeoutException(){
	
}
}
