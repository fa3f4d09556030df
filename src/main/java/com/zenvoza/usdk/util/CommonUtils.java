/*
 * Reads manifest meta-data and one SharedPreferences flag. metaData returns an empty Bundle on any
 * failure or when the app has none, so the readers fall back to "" or false instead of failing.
 */
package com.zenvoza.usdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonUtils
{
    private static final String PREFS = "zenvoza_usdk";

    private static Bundle metaData(Context context)
    {
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        }
        catch (Exception e)
        {
            return new Bundle();
        }
    }

    /**
     * 包里配置的渠道号 (meta-data USDK_CHANNEL_ID), 没有时为空。
     */
    public static String readChannelId(Context context)
    {
        Object value = metaData(context).get("USDK_CHANNEL_ID");
        // A numeric meta-data value comes back as its text, for example 7 as "7".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 首次启动时需要做的准备是否还没做。
     */
    public static boolean needsPendingSetup(Context context)
    {
        // Stays true until runPendingSetup stores setup_done. The flag lives in the private
        // "zenvoza_usdk" preferences file, so clearing app data makes it true again.
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("setup_done", false);
    }

    public static void runPendingSetup(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory value at once, so
        // needsPendingSetup returns false right after this call.
        prefs.edit().putBoolean("setup_done", true).apply();
        SdkLogger.log("--first setup done");
    }

    public static boolean isPushEnabled(Context context)
    {
        return metaData(context).getBoolean("USDK_PUSH_ENABLED", false);
    }

    public static void requestPushMessage()
    {
        SdkLogger.log("--push has no endpoint in this build");
    }
}
