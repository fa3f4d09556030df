/*
 * Carries an init result code and message onto the handler thread and hands both unchanged to the
 * game's InitCallBack.
 */
package com.ld.sdk;

class InitResultRunnable implements Runnable {
	final InitCallbackAdapter adapter;
	final int code;
	final String message;

	InitResultRunnable(InitCallbackAdapter initCallbackAdapter, int code, String message) {
		adapter = initCallbackAdapter;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		adapter.initCallback.callback(code, message);
	}
}
