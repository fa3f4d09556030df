/*
 * Connects a game page running in a WebView with a native SDK, in both directions. Native
 * callbacks for login, account switching, payment and activity lifecycle each build a JavaScript
 * call string and run it in the page on the UI thread. Methods marked @JavascriptInterface are the
 * ones page script can call once this object is registered with a WebView, and they forward to
 * SdkInterface on the UI thread. The activity, WebView and SDK references come only from init, so
 * that call must happen first.
 */
package com.belrelor.jxhclocal;

import static com.belrelor.jxhclocal.Config.TAG;

import android.webkit.JavascriptInterface;

import com.belrelor.downlocal.WTLog;
import com.belrelor.downlocal.WebView;

import org.json.JSONObject;

public class JsInterface {

	private String userAccount = null;
	private WebView webview = null;
	private MainActivity activity = null;
	private SdkInterface sdkface = null;

	/**
	 * Stores the references that every other method reads. Until this runs, the native-to-page
	 * callbacks do nothing because they find activity or webview null.
	 */
	public void init(MainActivity activity, WebView webview, SdkInterface sdkface) {
		WTLog.d(TAG, "initJsInterface: start");
		this.activity = activity;
		this.webview = webview;
		this.sdkface = sdkface;
	}
	
	/**
	 * The four values go into a JSON object, and JSONObject.quote turns its text into one
	 * JavaScript string literal. The page function therefore receives a string holding JSON text,
	 * not an object, and must parse it itself.
	 */
	public void onLoginSuccess(String appId, String channelId, final String userId, final String token) {
		WTLog.d(TAG, "js onLoginSuccess: 登录成功");
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("token", token);
			json.put("appId", appId);
			json.put("channelId", channelId);
			// The value is final so the Runnable below can capture it.
			final String userInfo = json.toString();
			if (activity != null && webview != null) {
				// The script is run from the activity's UI thread, so this method can be called
				// from any thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webview.evaluateJavascript("javascript:onLoginSuccess(" + JSONObject.quote(userInfo) + ")", null);
					}
				});
			}
		} catch (Exception e) {
			// If building the JSON throws, the error is logged and the page is never called.
			WTLog.e(TAG, "js onLoginSuccess: " + e);
			e.printStackTrace();
		}
	}

	public void onLoginFailed(final String info) {
		WTLog.d(TAG, "js onLoginFailed: 登录失败");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// String.valueOf is applied before quoting, so a null info arrives in the page
					// as the string "null" rather than an empty string.
					webview.evaluateJavascript("javascript:onLoginFailed(" + JSONObject.quote(String.valueOf(info)) + ")", null);
				}
			});
		}
	}

	public void onLogout(final int show) {
		WTLog.d(TAG, "js onLogout: 退出登录");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The int is placed into the script as a bare number, so show = 1 produces
					// onLogout(1).
					webview.evaluateJavascript("javascript:onLogout(" + show + ")", null);
				}
			});
		}
	}

	public void onSwitchAccountSuccess(String appId, String channelId, final String userId, final String token) {
		WTLog.d(TAG, "js onSwitchAccountSuccess: 切换账号成功");
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("token", token);
			json.put("appId", appId);
			json.put("channelId", channelId);
			final String userInfo = json.toString();
			if (activity != null && webview != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webview.evaluateJavascript("javascript:onSwitchAccountSuccess(" + JSONObject.quote(userInfo) + ")", null);
					}
				});
			}
		} catch (Exception e) {
			// Same flow as onLoginSuccess: on failure the exception is logged and the page gets no
			// callback.
			WTLog.e(TAG, "js onSwitchAccountSuccess: ", e);
		}
	}

	public void onSwitchAccountFailed(final String info) {
		WTLog.d(TAG, "js onSwitchAccountFailed: 切换账号失败");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onSwitchAccountFailed(" + JSONObject.quote(String.valueOf(info)) + ")", null);
				}
			});
		}
	}

	public void onSwitchAccountCancel() {
		WTLog.d(TAG, "js onSwitchAccountCancel: 取消切换账号");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The page function is called with no argument, so it can't tell one
					// cancellation from another.
					webview.evaluateJavascript("javascript:onSwitchAccountCancel()", null);
				}
			});
		}
	}

	public void onPaySuccess(final String info) {
		WTLog.d(TAG, "js onPaySuccess: 支付成功");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onPaySuccess(" + JSONObject.quote(String.valueOf(info)) + ")", null);
				}
			});
		}
	}

	public void onPayFailed(final String info) {
		WTLog.d(TAG, "js onPayFailed: 支付失败");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onPayFailed(" + JSONObject.quote(String.valueOf(info)) + ")", null);
				}
			});
		}
	}

	public void onPayCancel(final String info) {
		WTLog.d(TAG, "js onPayCancel: 支付取消");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onPayCancel(" + JSONObject.quote(String.valueOf(info)) + ")", null);
				}
			});
		}
	}

	/**
	 * Does not call the page. When init has run, the back press goes straight to the SDK's exit.
	 */
	public void onBackPressed() {
		if (activity != null && webview != null) {
			sdkface.exit();
		}
	}

	/**
	 * onStart, onRestart, onPause and onResume each forward the activity lifecycle event to a page
	 * function of the same name, with no arguments.
	 */
	public void onStart() {
		WTLog.d(TAG, "js onStart: ");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onStart()", null);
				}
			});
		}
	}

	public void onRestart() {
		WTLog.d(TAG, "js onRestart: ");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onRestart()", null);
				}
			});
		}
	}

	public void onPause() {
		WTLog.d(TAG, "js onPause: ");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onPause()", null);
				}
			});
		}
	}

	public void onResume() {
		WTLog.d(TAG, "js onResume: ");
		if (activity != null && webview != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webview.evaluateJavascript("javascript:onResume()", null);
				}
			});
		}
	}

	@JavascriptInterface
	public void setAccount(String userAccount) {
		// Keeps the value exactly as given, null included, and replaces any earlier value.
		this.userAccount = userAccount;
	}
	

	@JavascriptInterface
	public void exit() {
		WTLog.d(TAG, "exit: 退出接口");
		// Methods called from page script run on a WebView background thread, so the SDK call is
		// posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
	    	@Override
	    	public void run() {
				sdkface.exit();
	    	}
		});
	}

	@JavascriptInterface
	public void login() {
		WTLog.d(TAG, "login: 登录接口");
		activity.runOnUiThread(new Runnable() {
	    	@Override
	    	public void run() {
		    	sdkface.login();
	    	}
		});
	}

	@JavascriptInterface
	public void logout() {
		WTLog.d(TAG, "logout: 登出接口");
		activity.runOnUiThread(new Runnable() {
	    	@Override
	    	public void run() {
				sdkface.logout();
	    	}
		});
	}

	/**
	 * The role text is logged in full and then passed to the SDK unchanged. The other report
	 * methods follow the same pattern.
	 */
	@JavascriptInterface
	public void reportLoginData(final String roleInfo) {
		WTLog.d(TAG, "reportLoginData: 上报登录数据 "+roleInfo);
		activity.runOnUiThread(new Runnable() {
	    	@Override
	    	public void run() {
				sdkface.reportLoginData(roleInfo);
	    	}
		});
	}

	@JavascriptInterface
	public void reportRoleData(final String roleInfo) {
		WTLog.d(TAG, "reportRoleData: 上报角色数据 "+roleInfo);
		activity.runOnUiThread(new Runnable() {
	    	@Override
	    	public void run() {
				sdkface.reportRoleData(roleInfo);
	    	}
		});
	}

	@JavascriptInterface
	public void reportNewRoleData(final String roleInfo) {
		WTLog.d(TAG, "reportNewRoleData: 上报创建角色 "+roleInfo);
		activity.runOnUiThread(new Runnable() {
	    	@Override
	    	public void run() {
				sdkface.reportNewRoleData(roleInfo);
	    	}
		});
	}

	@JavascriptInterface
	public void reportRoleLvUpData(final String roleInfo) {
		WTLog.d(TAG, "reportRoleLvUpData: 上报角色升级 "+roleInfo);
		activity.runOnUiThread(new Runnable() {
	    	@Override
	    	public void run() {
				sdkface.reportRoleLvUpData(roleInfo);
	    	}
		});
	}
	

	/**
	 * Both strings go to the SDK in the same order they arrive, roleInfo first and then payInfo.
	 * The result comes back later through onPaySuccess, onPayFailed or onPayCancel.
	 */
	@JavascriptInterface
	public void pay(final String roleInfo, final String payInfo) {
		WTLog.d(TAG,  "pay: 定额支付 payInfo = " + payInfo + " roleInfo = " + roleInfo);
		activity.runOnUiThread(new Runnable() {
	    	@Override
	    	public void run() {
		    	sdkface.pay(roleInfo, payInfo);
	    	}
		});
	}

	/**
	 * Returns the text "true" for every input without reading the argument.
	 */
	@JavascriptInterface
	public String checkAccount(String account) {
        return "true";
    }
}
