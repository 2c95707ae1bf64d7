/*
 * Receives the outcome of SdkNative.init: success, or an error code and message.
 */
package com.game.sdk.so;

public interface ResultCallback {
	public void onSuccess();
	public void onError(int code, String msg);
}
