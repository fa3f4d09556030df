/*
 * Parses the roleinfo object of a server reply into a numeric code and an info message, and maps
 * each failure to code 0.
 */
package com.ld.sdk.account.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class RoleInfo {
    public int code;
    public String info;

    public static RoleInfo parse(String raw) {
        RoleInfo roleInfo = new RoleInfo();
        // A null or empty reply gives code 0 with a network-error message.
        if (TextUtils.isEmpty(raw)) {
            roleInfo.info = "网络错误";
            roleInfo.code = 0;
            return roleInfo;
        }

        // Both fields are required through getString, unlike ApiResult's optString, so a missing
        // info also falls back to the server-data-error message.
        try {
            JSONObject root = new JSONObject(raw);
            JSONObject obj = root.getJSONObject("roleinfo");
            roleInfo.code = Integer.parseInt(obj.getString("code"));
            roleInfo.info = obj.getString("info");
            return roleInfo;
        } catch (Exception e) {
            e.printStackTrace();
            roleInfo.info = "服务器数据错误，请联系客服！";
            roleInfo.code = 0;
            return roleInfo;
        }
    }
}
