/*
 * Adapts the account layer's status callback by posting the status code to the SDK handler as a
 * FloatWindowRunnable; the message text is dropped.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.StatusCallBack;

class AuthCallbackAdapter implements StatusCallBack {
	final SdkApiImpl sdk;
	final Activity activity;
	final LoginCallBack loginCallback;

	AuthCallbackAdapter(SdkApiImpl sdkApiImpl, Activity activity, LoginCallBack loginCallBack) {
		sdk = sdkApiImpl;
		this.activity = activity;
		loginCallback = loginCallBack;
	}

	@Override
	public void onResult(int code, String message) {
		// Posting moves the work onto the thread that created the handler in init.
		sdk.handler.post(new FloatWindowRunnable(this, code));
	}
}
