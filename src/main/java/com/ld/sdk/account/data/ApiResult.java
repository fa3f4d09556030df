/*
 * Parses a server reply into an info message and a numeric type, read from the object under the
 * key the caller gives.
 */
package com.ld.sdk.account.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class ApiResult {
    public String info;
    public int type;

    public static ApiResult parse(String raw, String key) {
        ApiResult result = new ApiResult();
        // A null or empty reply means nothing arrived; type 0 marks failure and comes with a
        // network-error message.
        if (TextUtils.isEmpty(raw)) {
            result.info = "网络错误";
            result.type = 0;
            return result;
        }

        // A missing key, malformed JSON or non-numeric type falls back to type 0 with a
        // server-data-error message instead of throwing.
        try {
            JSONObject root = new JSONObject(raw);
            JSONObject obj = root.getJSONObject(key);
            result.info = obj.optString("info");
            result.type = Integer.parseInt(obj.getString("type"));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result.info = "服务器数据错误，请联系客服！";
            result.type = 0;
            return result;
        }
    }
}
