package com.ld.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示消息工具类
 *
 */

public class ToastUitl {
	private static Toast mToast;

	/**
	 * 提示消息
	 *
	 * @param context context
	 * @param resId   消息id
	 */
	public static void ToastMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提示消息
	 *
	 * @param context contex
	 * @param message message
	 */
	public static void ToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提示消息
	 *
	 * @param context  context
	 * @param msg      msg
	 * @param duration duration
	 */
	public static void ToastMessage(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * 提示消息
	 *
	 * @param context  context
	 * @param text     text
	 * @param duration duration
	 */
	public static void getSingleToast(Context context, String text, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(context, text, duration);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	/**
	 * 提示消息
	 *
	 * @param context   context
	 * @param strToast  strToast
	 */
	public static void showSingleLongToast(Context context, String strToast) {
		if (strToast != null && !strToast.contains("failed to connect") && !TextUtils.isEmpty(strToast)) {
			if (context != null) {
				getSingleToast(context, strToast, Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * 提示消息
	 *
	 * @param context   context
	 * @param strToast  strToast
	 */
	public static void showSingleToast(Context context, String strToast) {
		if (strToast != null && !strToast.contains("failed to connect") && !TextUtils.isEmpty(strToast)) {
			if (context != null) {
				getSingleToast(context, strToast, Toast.LENGTH_SHORT);
			}
		}
	}
}
