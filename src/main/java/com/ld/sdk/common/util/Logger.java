/*
 * Wraps android.util.Log debug output. The one-argument d logs any non-null string under the fixed
 * tag whatever DEBUG holds. The two-argument d logs only while DEBUG is true, uses its second
 * argument as the tag and expands arrays. logcat logs unconditionally.
 */
package com.ld.sdk.common.util;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {
    /**
     * Public and mutable, and it gates only the two-argument d.
     */
    public static boolean DEBUG = true;
    private static final String TAG = "LD-SDK";

    public static void d(String object) {
        if (object != null) {
            Log.d(TAG, object);
        }
    }

    /**
     * Arrays are read through reflection so primitive arrays work too. For example, int[]{1, 2}
     * logs as "int[] [ 1, 2 ]".
     */
    public static void d(Object object, String string) {
        if (DEBUG) {
            String logString;
            if (object == null) {
                logString = "null";
            } else {
                Class<?> objectClass = object.getClass();
                if (objectClass.isArray()) {
                    StringBuilder builder = new StringBuilder(objectClass.getSimpleName());
                    builder.append(" [ ");
                    int length = Array.getLength(object);
                    for (int i = 0; i < length; i++) {
                        if (i != 0)
                            builder.append(", ");
                        builder.append(Array.get(object, i));
                    }
                    builder.append(" ]");
                    logString = builder.toString();
                } else {
                    logString = "" + object;
                }
            }
            Log.d(string, logString);
        }
    }

    public static void logcat(String content) {
        Log.d(TAG, content);
    }
}
