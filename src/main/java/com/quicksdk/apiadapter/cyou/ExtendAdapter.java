/*
 * Extension hook that logs each request, reports every function code as unsupported and answers
 * any call with an empty string. A single instance, created on first use by the holder class, is
 * shared through getInstance.
 */
package com.quicksdk.apiadapter.cyou;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter {

	private String tag = ActivityAdapter.tag;

	public static ExtendAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public String callFunction(Activity activity, int funcCode) {
		Log.d(tag, "callFunction");
		return "";

	}

	@Override
	public boolean isFunctionSupported(int funcCode) {
		Log.d(tag, "isSupportedFunc");
		return false;
	}

	private static class AdapterHolder {
		static ExtendAdapter instance = new ExtendAdapter();
	}

}
