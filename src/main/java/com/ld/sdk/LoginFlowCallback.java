/*
 * Continues a login request that had to wait for LdService initialisation, keeping the original
 * login arguments until init reports back.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.ErrorCallback;
import com.ld.sdk.account.api.LoginCallBack;

class LoginFlowCallback implements ErrorCallback {
	final SdkApiImpl sdk;
	final Dialog dialog;
	final Activity activity;
	final boolean showLogin;
	final LoginCallBack loginCallback;

	LoginFlowCallback(SdkApiImpl sdkApiImpl, Dialog dialog, Activity activity, boolean showLogin,
			LoginCallBack loginCallBack) {
		sdk = sdkApiImpl;
		this.dialog = dialog;
		this.activity = activity;
		this.showLogin = showLogin;
		loginCallback = loginCallBack;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		// The progress dialog is dismissed whatever the outcome.
		dialog.dismiss();
		// Code 0 means initialisation succeeded, so login proceeds with the original arguments;
		// any other code reports failure via LoginFailureRunnable on the handler thread.
		if (errorCode == 0) {
			sdk.doLogin(activity, showLogin, loginCallback);
		} else {
            sdk.handler.post(new LoginFailureRunnable(this));
		}
	}
}
