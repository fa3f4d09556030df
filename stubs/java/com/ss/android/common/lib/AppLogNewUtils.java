// Stand-in for ByteDance's AppLog: a custom event goes to TeaAgent's event record.
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

public class AppLogNewUtils {
    public static void onEventV3(String event, JSONObject params) {
        TeaAgent.record(event + " " + params);
    }
}
