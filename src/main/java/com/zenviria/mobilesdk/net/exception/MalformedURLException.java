/*
 * Unchecked exception for invalid URLs, separate from java.net.MalformedURLException despite the
 * same simple name.
 */
package com.zenviria.mobilesdk.net.exception;

/**
 * 无效的URL
 */
public class MalformedURLException extends RuntimeException {

	private static final long serialVersionUID = -6578270022525782986L;

	public MalformedURLException(Exception e) {
		super(e);
	}

	public MalformedURLException(String msg) {
		super(msg);
	}

}
