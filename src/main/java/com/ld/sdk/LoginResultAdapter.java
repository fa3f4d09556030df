/*
 * Receives the login outcome that doLogin registers in LdService and that loginWithPassword
 * reports. It posts every field to the SDK handler, so LoginResultRunnable handles the outcome on
 * the init thread.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.LoginResultCallback;

class LoginResultAdapter implements LoginResultCallback {
	final SdkApiImpl sdk;
	final Activity activity;
	final LoginCallBack loginCallback;

	LoginResultAdapter(SdkApiImpl sdkApiImpl, Activity activity, LoginCallBack loginCallBack) {
		sdk = sdkApiImpl;
		this.activity = activity;
		this.loginCallback = loginCallBack;
	}

	@Override
	public void onResult(int resultCode, String uid, String username, String token, String extra) {
		sdk.handler.post(new LoginResultRunnable(this, resultCode, uid, username, token, extra));
	}
}
