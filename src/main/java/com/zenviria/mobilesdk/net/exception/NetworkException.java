/*
 * Checked network-error exception, built from a wrapped exception or a plain message.
 */
package com.zenviria.mobilesdk.net.exception;

/**
 * 网络错误
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = -8409391872402225536L;

	public NetworkException(Exception e) {
		super(e);
	}

	public NetworkException(String msg) {
		super(msg);
	}

}
