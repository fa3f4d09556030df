/*
 * Writes debug-level log lines only while the static debug flag is true. Arrays print element by
 * element, other objects print in their string form, and null prints as "null". log uses a fixed
 * tag, while logWithTag takes one from the caller.
 */
package com.prilalor.charge.util;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger2 {

	/**
	 * Off by default; public and static, so setting it anywhere enables logging process-wide.
	 */
	public static boolean debug = false;

	public static void log(Object obj) {
		if (!debug)
			return;

		String logStr = null;
		if (obj == null) {
			logStr = "null";
		} else {
			Class<?> clazz = obj.getClass();

			if (clazz.isArray()) {
				// Example: an int array {1, 2} logs as "int[] [ 1, 2 ]".
				StringBuilder sb = new StringBuilder(clazz.getSimpleName());
				sb.append(" [ ");
				final int length = Array.getLength(obj);
				for (int i = 0; i < length; i++) {
					if (i != 0) {
						sb.append(", ");
					}
					// Nested arrays are not expanded; inner arrays print through their default
					// toString.
					sb.append(Array.get(obj, i));
				}
				sb.append(" ]");

				logStr = sb.toString();
			} else {
				logStr = obj + "";
			}
		}
		Log.d("kkk_sdk", logStr);
	}

	/**
	 * Same formatting as log, but the tag comes from the caller.
	 */
	public static void logWithTag(Object obj, String tag) {
		if (!debug)
			return;

		String logStr = null;
		if (obj == null) {
			logStr = "null";
		} else {
			Class<?> clazz = obj.getClass();

			if (clazz.isArray()) {
				StringBuilder sb = new StringBuilder(clazz.getSimpleName());
				sb.append(" [ ");
				final int length = Array.getLength(obj);
				for (int i = 0; i < length; i++) {
					if (i != 0) {
						sb.append(", ");
					}
					sb.append(Array.get(obj, i));
				}
				sb.append(" ]");

				logStr = sb.toString();
			} else {
				logStr = obj + "";
			}
		}
		Log.d(tag, logStr);
	}

}
