/*
 * Logs each Android activity lifecycle callback and passes it on to the channel SDK's static
 * method of the same name. The log tag is built in onApplicationInit from the configured channel
 * name. A static application context is set in onApplicationInit and again in onCreate, and
 * cleared in onDestroy; getResId reads it. onNewIntent reuses the activity saved by onCreate, so
 * onCreate must run before it.
 */
package com.quicksdk.apiadapter.cyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {
	/**
	 * Empty until onApplicationInit, so anything logged before then has an empty tag.
	 */
	public static String tag = "";
	private static Context appContext;

	private Activity activity;

	public static ActivityAdapter getInstance() {
		return AdapterHolder.instance;
	}

	/**
	 * Returns 0 when no resource matches, and throws NullPointerException before init or after
	 * onDestroy, when appContext is null.
	 */
	public static int getResId(String name, String type) {
		return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
	}

	@Override
	public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
		Log.d(tag, "onActivityResult");
		ZenvoZaSDK.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onApplicationInit(Context appContext) {
		ActivityAdapter.appContext = appContext;
		tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.d(tag, "onApplicationInit");
	}

	@Override
	public void onCreate(Activity activity) {
		Log.d(tag, "onCreate");
		ZenvoZaSDK.onCreate(activity);
		// Kept because onNewIntent receives no activity but the SDK call needs one.
		this.activity = activity;
		appContext = activity.getApplicationContext();
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.d(tag, "onDestroy");
		// Cleared before the SDK teardown, so getResId fails from here until the next onCreate.
		appContext = null;
		ZenvoZaSDK.onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.d(tag, "onNewIntent");
		ZenvoZaSDK.onNewIntent(activity, intent);
	}

	@Override
	public void onPause(Activity activity) {
		Log.d(tag, "onPause");
		ZenvoZaSDK.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		Log.d(tag, "onRestart");
		ZenvoZaSDK.onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		Log.d(tag, "onResume");
		ZenvoZaSDK.onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		Log.d(tag, "onStart");
		ZenvoZaSDK.onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		Log.d(tag, "onStop");
		ZenvoZaSDK.onStop(activity);
	}

	/**
	 * The instance is created when getInstance first loads this holder class.
	 */
	private static class AdapterHolder {
		static ActivityAdapter instance = new ActivityAdapter();
	}
}
