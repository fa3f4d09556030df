/*
 * Counts click events in a private SharedPreferences file named "log". logEvent stamps each name's
 * first time and increments its count. getLog turns the counts of the names listed in content into
 * a JSON array. clearLog wipes the file, which also resets the first-time flags.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {
    public static final String floatClickCount = "浮标点击";
    public static final String accountFloat = "账户(浮标)点击";
    public static final String strategyFloat = "攻略(浮标)点击";
    public static final String serviceFloat = "客服(浮标)点击";
    public static final String giftFloat = "礼包(浮标)点击";
    public static final String BBSFloat = "论坛(浮标)点击";
    public static final String login = "登陆";

    public static final String accountView = "账户(视图)点击";
    public static final String serviceView = "客服(视图)点击";
    public static final String giftFloatView = "礼包(视图)点击";
    public static final String BBSView = "论坛(视图)点击";
    public static final String strategyView = "攻略(视图)点击";
    /**
     * getLog reports only these names. login is not in the list, so logEvent still stores its
     * counts but they are never read back here.
     */
    private static String[] content = {floatClickCount, accountFloat, serviceFloat, giftFloat, BBSFloat,
            strategyFloat, accountView, serviceView,
            giftFloatView, BBSView, strategyView};
    
    public static JSONArray getLog(Context context) {
        SharedPreferences share = getShare(context);
        JSONArray array = new JSONArray();
        for (int i = 0; i < content.length; i++) {
            // Each name uses three keys: name+"times" for the count, name+"time" for the
            // first-event millis, and "is"+name as the first-event flag.
            int times = share.getInt(content[i] + "times", 0);
            if (times != 0) {

                JSONObject jsonObject = new JSONObject();

                try {
                    String time = share.getString(content[i] + "time", "");
                    // The single-argument URLEncoder.encode uses the platform default charset,
                    // which is UTF-8 on Android, so the Chinese names arrive percent-encoded.
                    jsonObject.put("name", URLEncoder.encode(content[i]));
                    jsonObject.put("time", time);
                    jsonObject.put("acc", times);
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }
    
    public static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences("log", Context.MODE_PRIVATE);
    }
    
    public static void clearLog(Context context) {
        SharedPreferences share = getShare(context);
        Editor edit = share.edit();
        edit.clear();
        edit.commit();
    }

    public static void logEvent(Context context, String string) {
        SharedPreferences share = getShare(context);
        // The flag defaults to true, so only the first call after a clear writes the timestamp.
        // Later calls keep the original time.
        if (share.getBoolean("is" + string, true)) {
            String time = System.currentTimeMillis() + "";
            Editor edit = share.edit();
            edit.putBoolean("is" + string, false);
            edit.putString(string + "time", time);
            edit.commit();
        }
        int times = share.getInt(string + "times", 0);
        Editor edit = share.edit();
        // The first call takes the count from 0 to 1. The count is written in its own commit after
        // the timestamp commit.
        edit.putInt(string + "times", ++times);
        edit.commit();
    }

}
