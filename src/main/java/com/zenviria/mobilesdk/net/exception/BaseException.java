/*
 * Checked exception base that carries a userException flag, so handlers can tell framework
 * failures from user-side ones; the flag starts false and changes only through setUserException.
 */
package com.zenviria.mobilesdk.net.exception;

/**
 * 基异常类
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	private boolean userException;// 是否是用户上的异常
	public boolean isUserException() {
		return userException;
	}

	public void setUserException(boolean userException) {
		this.userException = userException;
	}

	public BaseException() {

	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	public BaseException(Throwable throwable) {
		super(throwable);
	}
}
