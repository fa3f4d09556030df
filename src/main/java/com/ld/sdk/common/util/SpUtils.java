/*
 * Reads and writes typed values in one app-private SharedPreferences file named
 * "device_shared_preferences", opened again from the given Context on every call. Each setter
 * edits the file and commits synchronously before returning. Getters return 0, false or "" when
 * the key is absent. The int and plain String accessors log the key and value, while the "secure"
 * String pair stores the same way without logging.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

	/*从sp 中取int 数据*/
	public static int getIntValue(Context context, String key) {
		// A missing key yields 0, so a stored 0 and an absent key read the same.
		int value = getPreferences(context).getInt(key, 0);
		Logger.d("get key:" + key + ",value:" + value, "sendLog");
		return value;
	}

	/*存放int 到 sp中*/
	public static void setIntValue(Context context, String key, int value) {
		Logger.d("set key:" + key + ",value:" + value, "sendLog");
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/*从sp 中取String数据*/
	public static String getStringValue(Context context, String key) {
		// A null context gives no preferences, so this returns "" without reading.
		if (getPreferences(context) == null) {
			return "";
		}
		String value = getPreferences(context).getString(key, "");
		Logger.d("get key:" + key + ",value:" + value, "sendLog");
		return value;
	}

	/*存放String 到 sp中*/
	public static void setStringValue(Context context, String key, String value) {
		Logger.d("set key:" + key + ",value:" + value, "sendLog");
		SharedPreferences preferences = getPreferences(context);
		// With a null context the write is skipped, though the log line above has already run.
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/*从sp 中取String数据*/
	public static String getSecureStringValue(Context context, String key) {
		// Same storage and defaults as getStringValue, but the value never reaches the logger.
		return getPreferences(context) == null ? "" : getPreferences(context).getString(key, "");
	}

	/*存放String 到 sp中*/
	public static void setSecureStringValue(Context context, String key, String value) {
		SharedPreferences preferences = getPreferences(context);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/*从sp 中取boolean数据*/
	public static Boolean getBooleanValue(Context context, String key) {
		// Autoboxed from the primitive read, so an absent key returns false.
		return getPreferences(context).getBoolean(key, false);
	}

	/*存放boolean 到 sp中*/
	public static void setBooleanValue(Context context, String key, Boolean value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/*从sp 中取long数据*/
	public static long getLongValue(Context context, String key) {
		return getPreferences(context).getLong(key, 0);
	}

	/*存放long 到 sp中*/
	public static void setLongValue(Context context, String key, long value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		if (context == null) {
			return null;
		} else {
			// Every accessor goes through this one name, so all keys share one namespace.
			return context.getSharedPreferences("device_shared_preferences", Context.MODE_PRIVATE);
		}
	}

}
