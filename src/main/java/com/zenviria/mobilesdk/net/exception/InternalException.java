/*
 * Checked framework-level exception whose constructors all set userException to false, matching
 * BaseException. This holds whichever message or cause is supplied. Every Throwable override only
 * delegates to the superclass, so message, cause, localized message and stack trace handling
 * behave exactly as in Throwable.
 */
package com.zenviria.mobilesdk.net.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 框架异常类
 */
public class InternalException extends BaseException {

	/**
	 * With no arguments, message and cause stay null; the setUserException(false) call keeps all
	 * four constructors consistent.
	 */
	public InternalException() {
		setUserException(false);
	}

	public InternalException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		setUserException(false);
	}

	public InternalException(String detailMessage) {
		super(detailMessage);
		setUserException(false);
	}

	public InternalException(Throwable throwable) {
		super(throwable);
		setUserException(false);
	}

	@Override
	public Throwable fillInStackTrace() {
		return super.fillInStackTrace();
	}

	@Override
	public Throwable getCause() {
		return super.getCause();
	}

	@Override
	public String getLocalizedMessage() {
		return super.getLocalizedMessage();
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}

	@Override
	public StackTraceElement[] getStackTrace() {
		return super.getStackTrace();
	}

	@Override
	public Throwable initCause(Throwable cause) {
		return super.initCause(cause);
	}

	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}

	@Override
	public void printStackTrace(PrintStream err) {
		super.printStackTrace(err);
	}

	@Override
	public void printStackTrace(PrintWriter err) {
		super.printStackTrace(err);
	}

	@Override
	public void setStackTrace(StackTraceElement[] stackTrace) {
		super.setStackTrace(stackTrace);
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
