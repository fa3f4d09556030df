/*
 * Reports login failure to the game as code 1, with null user id, name and token.
 */
package com.ld.sdk;

class LoginFailureRunnable implements Runnable {
	final LoginFlowCallback flow;

	LoginFailureRunnable(LoginFlowCallback loginFlowCallback) {
		flow = loginFlowCallback;
	}

	@Override
	public void run() {
		flow.loginCallback.callback(1, null, null, null, "");
	}
}
