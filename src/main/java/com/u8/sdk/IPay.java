/*
 * U8Pay hands each payment to this interface unchanged.
 */
package com.u8.sdk;

public interface IPay {
	public void pay(PayParams data);

	public boolean isSupportMethod(String methodName);
}
