/*
 * Declares one no-argument method, destoryFloat, for implementing classes to provide.
 */
package com.jaldara.sdk.floatwindow;

public interface IFloatUI {
	public void destoryFloat();
}
