/*
 * Writes every message at debug level under the single tag "ZenvoZaSDK".
 */
package com.zenvoza.usdk.util;

import android.util.Log;

public class SdkLogger
{
    private static final String TAG = "ZenvoZaSDK";

    public static void log(String msg)
    {
        Log.d(TAG, msg);
    }
}
