// Stand-in for ByteDance's AppLog (TeaAgent), an analytics service that can't be had here: it keeps
// the configuration and the events it is given in memory (and in the log) instead of uploading them.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TeaAgent {
    private static TeaConfig config;
    private static String userUniqueId;
    private static final List<String> events = new ArrayList<>();

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
        record("init aid=" + teaConfig.aid + " app=" + teaConfig.appName + " channel=" + teaConfig.channel);
    }

    public static void onResume(Context context) {
        record("resume");
    }

    public static void onPause(Context context) {
        record("pause");
    }

    public static void setUserUniqueID(String uid) {
        userUniqueId = uid;
        record("user " + uid);
    }

    /** Records one event; only after init, as the real agent drops events before it. */
    public static synchronized void record(String event) {
        if (config == null) {
            return;
        }
        events.add(event);
        Log.d("TeaAgent", event);
    }

    public static synchronized List<String> events() {
        return new ArrayList<>(events);
    }
}
