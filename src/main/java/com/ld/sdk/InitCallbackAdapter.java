/*
 * Forwards the LdService initialisation result to the game's init callback, posting it through the
 * SDK handler so the callback runs on the thread that called init.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ErrorCallback;
import com.ld.sdk.account.api.InitCallBack;

class InitCallbackAdapter implements ErrorCallback {
	final SdkApiImpl sdk;
	final InitCallBack initCallback;

	InitCallbackAdapter(SdkApiImpl sdkApiImpl, InitCallBack callBack) {
		sdk = sdkApiImpl;
		initCallback = callBack;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		sdk.handler.post(new InitResultRunnable(this, errorCode, errorMsg));
	}
}
