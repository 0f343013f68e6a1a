/*
 * Unchecked exception the Javadoc assigns to JSON (de)serialization failures; it wraps a cause or
 * carries a message.
 */
package com.zenviria.mobilesdk.net.exception;

/**
 * json序列化/反序列化异常
 */
public class JsonSeriallizeException extends RuntimeException {

	private static final long serialVersionUID = -4581861165527558640L;

	public JsonSeriallizeException(Exception e) {
		super(e);
	}

	public JsonSeriallizeException(String msg) {
		super(msg);
	}

}
