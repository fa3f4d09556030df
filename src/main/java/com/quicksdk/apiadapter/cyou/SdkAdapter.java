/*
 * Drives ZenvoZaSDK's lifecycle and reports each step to QuickSDK's notifiers. init reads app_id,
 * app_key and orientation from AppConfig, starts the SDK, and registers one event handler. That
 * handler routes login and logout events to UserAdapter and payment events to PayAdapter. exit
 * passes the stored game info when UserAdapter has it. Every failure is sent both to ExCollector
 * and to the matching failed notifier.
 */
package com.quicksdk.apiadapter.cyou;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.api.IEventHandler;
import com.zenvoza.usdk.api.IExitGameListener;
import com.zenvoza.usdk.api.SDKConfig;
import com.zenvoza.usdk.api.UserInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
	private static String tag = ActivityAdapter.tag;
	/**
	 * Never changed after construction, so isShowExitDialog always returns true.
	 */
	private boolean showExitDialog = true;

	public static SdkAdapter getInstance() {
		return AdapterHolder.instance;
	}

	/**
	 * Renders the stack trace into a string so the whole trace is written as a single log entry
	 * between the begin and end markers.
	 */
	public static void printThrowableInfo(Throwable e) {
		Log.e(tag, "====printThrowableInfo begin====");
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		Log.e(tag, sw.toString());
		Log.e(tag, "====printThrowableInfo end====");
	}

	@Override
	public void checkUpdate(Activity activity) {

	}

	@Override
	public void exit(final Activity activity) {
		Log.d(tag, "exit");

		try {
			// Both branches send the SDK's exit callback to exitSuccessed; they differ only in
			// whether the stored game info or null is passed.
			if(UserAdapter.getInstance().hasGameInfo) {
				ZenvoZaSDK.exit(activity, UserAdapter.getInstance().getGameInfo(), new IExitGameListener() {
					@Override
					public void onSdkExit() {
						exitSuccessed();
					}
				});
			} else  {
				ZenvoZaSDK.exit(activity, null, new IExitGameListener() {
					@Override
					public void onSdkExit() {
						exitSuccessed();
					}
				});
			}
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	public void exitFailed(String message) {
		Log.e(tag, "exit failed :" + message);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(message==null?"":message, "");
		}
	}

	public void exitFailed(Throwable e) {
		Log.e(tag, "exit failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			// e.getMessage() may be null here, whereas the String overload turns a null message
			// into "".
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void exitSuccessed() {
		Log.d(tag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	@Override
	public String getChannelSdkVersion() {
		return "1.3.3";
	}

	@Override
	public String getSdkSubVersion() {

		return "4";
	}

	@Override
	public void init(final Activity activity) {
		Log.d(tag, "init");

		try {
			SDKConfig params = new SDKConfig();
			// A missing or non-numeric app_id or orientation makes parsing throw, which the catch
			// below reports as an init failure.
			params.setAppId(Long.parseLong(AppConfig.getInstance().getConfigValue("app_id")));
			params.setAppKey(AppConfig.getInstance().getConfigValue("app_key"));
			params.setOrientation(Integer.parseInt(AppConfig.getInstance().getConfigValue("orientation")));
			ZenvoZaSDK.init(params, new IEventHandler() {
				@Override
				public void handleEvent(int event, Bundle data) {
					// 事件码: 17 登录成功, 18 登录失败, 20 支付成功, 21 支付失败, 22 支付取消, 23 注销成功
					switch (event) {
					case 23:
						UserAdapter.getInstance().logoutSuccessed();
						break;
					case 17:
						// Reads the user from the "key_user" entry; if it is absent, the cast
						// yields null and the next line throws inside the handler.
						UserInfo user = (UserInfo)data.getSerializable("key_user");
						UserAdapter.getInstance().loginSuccessed(activity, user.getUserId(), user.getUserName(), user.getToken());
						// The flag is set only after loginSuccessed returns, so code running
						// during that call still sees loggedIn as false.
						UserAdapter.getInstance().loggedIn = true;
						break;
					case 18:
						UserAdapter.getInstance().loginFailed("EVENT_LOGIN_FAILED");
						break;
					case 20:
						PayAdapter.getInstance().paySuccessed();
						break;
					case 21:
						PayAdapter.getInstance().payFailed("pay failed");
						break;
					case 22:
						PayAdapter.getInstance().payCanceled();
						break;
					}
				}
			});
			// Reports success as soon as ZenvoZaSDK.init returns without throwing; it does not
			// wait for any SDK event.
			initSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	public void initFailed(String message) {
		Log.e(tag, "init failed:" + message);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// A null message is passed on as "".
			QuickSDK.getInstance().getInitNotifier().onFailed(message==null?"":message, "");
		}
	}

	public void initFailed(Throwable e) {
		Log.e(tag, "init failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void initSuccessed() {
		Log.d(tag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	@Override
	public boolean isShowExitDialog() {
		return showExitDialog;
	}

	private static class AdapterHolder {
		static SdkAdapter instance = new SdkAdapter();
	}

}
