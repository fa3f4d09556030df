/*
 * Static helpers that keep booleans, ints, longs and strings in the private SharedPreferences file
 * ld_sdk_sp. Every accessor obtains the file through getPreferences, which also creates the shared
 * aesUtil on first use. The secure string pair passes values through aesUtil.getEncString on write
 * and getDesString on read. Plain int and string reads and writes are sent to Logger with their
 * values. Writes use commit, so each one is written synchronously before the setter returns.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurePreference {

    private static AesUtil aesUtil;

    public static Boolean getBooleanValue(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        // A missing key reads as false, just as the int and long getters fall back to 0.
        return preferences.getBoolean(key, false);
    }

    public static int getIntValue(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        int value = preferences.getInt(key, 0);
        logValue("get key:" + key + ",value:" + value);
        return value;
    }

    public static long getLongValue(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getLong(key, 0);
    }

    /**
     * A null context gives null here; only the string methods test for it, returning "" or
     * skipping the write.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("ld_sdk_sp", Context.MODE_PRIVATE);
        // Creating it here means setSecureStringValue, which has no check of its own, finds
        // aesUtil set whenever preferences were returned.
        if (aesUtil == null) {
            aesUtil = new AesUtil();
        }
        return preferences;
    }

    public static String getSecureStringValue(Context context, String key) {
        if (aesUtil == null) {
            aesUtil = new AesUtil();
        }
        if (getPreferences(context) == null) {
            return "";
        }
        // An absent key passes "" to getDesString, so the result for a missing entry depends on
        // how aesUtil handles empty input.
        return aesUtil.getDesString(getPreferences(context).getString(key, ""));
    }

    public static String getStringValue(Context context, String key) {
        if (getPreferences(context) == null) {
            return "";
        }
        String value = getPreferences(context).getString(key, "");
        logValue("get key:" + key + ",value:" + value);
        return value;
    }

    public static void setBooleanValue(Context context, String key, Boolean value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit blocks until the file is written, unlike apply.
        editor.commit();
    }

    public static void setIntValue(Context context, String key, int value) {
        logValue("set key:" + key + ",value:" + value);
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setLongValue(Context context, String key, long value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setSecureStringValue(Context context, String key, String value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The stored text is aesUtil's output, so it must be read back with getSecureStringValue;
        // getStringValue would return it without getDesString.
        editor.putString(key, aesUtil.getEncString(value));
        editor.commit();
    }

    public static void setStringValue(Context context, String key, String value) {
        logValue("set key:" + key + ",value:" + value);
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Each message contains the key and the plain value, passed to Logger.d with "sendLog" as the
     * second argument.
     */
    private static void logValue(String content) {
        Logger.d(content, "sendLog");
    }

}
