package com.jaldara.sdk.web;

/**
 * A failed request: getValue() is the server's code (or a negative one when no answer came),
 * getName() its message.
 */
public class YlServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	private int value;
	private String name;

	public YlServiceException(int value, String name) {
		super(value + ": " + name);
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}
}
