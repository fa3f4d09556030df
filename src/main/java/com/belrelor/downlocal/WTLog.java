/*
 * Static wrappers over android.util.Log that print only after setLog(true); the flag starts false
 * and is shared by every caller.
 */
package com.belrelor.downlocal;

import android.util.Log;

/**
 * 日志开关: openLog 之后才输出
 */
public class WTLog {
    private static boolean mLog = false;

    public static void setLog(boolean log) {
        mLog = log;
    }

    public static void d(String tag, String msg) {
        if (mLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mLog) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (mLog) {
            Log.e(tag, msg, t);
        }
    }
}
