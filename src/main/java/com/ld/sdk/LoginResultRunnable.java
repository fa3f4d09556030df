package com.ld.sdk;

/**
 * Acts on a login result on the handler thread.
 */
class LoginResultRunnable implements Runnable {
	final LoginResultAdapter adapter;
	final int code;
	final String userId;
	final String username;
	final String token;
	final String extra;

	LoginResultRunnable(LoginResultAdapter loginResultAdapter, int code, String userId,
			String username, String token, String extra) {
		adapter = loginResultAdapter;
		this.code = code;
		this.userId = userId;
		this.username = username;
		this.token = token;
		this.extra = extra;
	}

	@Override
	public void run() {
		// Only code 0 does anything: it first starts the post-login dialog chain, then shows the
		// floating ball, then passes the user id, name, token and extra to the game.
		if (code == 0) {
			adapter.sdk.showPendingDialogs(adapter.activity);
			adapter.sdk.showFloatWindow(adapter.activity, true);
			adapter.loginCallback.callback(code, userId, username, token, extra);
		}
	}
}
