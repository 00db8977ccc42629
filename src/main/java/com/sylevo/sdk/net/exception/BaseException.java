/*
 * Checked exception that carries one extra flag marking a user exception; each constructor only
 * forwards to the matching Exception constructor.
 */
package com.sylevo.sdk.net.exception;

/**
 * 异常对象
 *
 */
public class BaseException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * No constructor sets this, so it stays false until setUserException is called.
	 */
	private boolean userException;
	// 是否是 User Exception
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

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
