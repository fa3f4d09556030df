/*
 * Delivers a request's text to an ApiCallBack on this Handler's looper thread, reading the String
 * from the message object, and skips delivery when the callback is null.
 */
package com.ld.sdk.active.api;

import android.os.Handler;
import android.os.Message;

import com.ld.sdk.account.api.ApiCallBack;

/**
 * 执行回调
 */
final class CallbackHandler extends Handler {

	final ApiCallBack callback;

	CallbackHandler(ApiCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (callback != null) {
			callback.onFinish((String) msg.obj);
		}
	}
}
