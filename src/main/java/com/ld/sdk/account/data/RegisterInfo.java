/*
 * Parses the "register" object of a registration response into a RegisterInfo. Empty input gives
 * type 0 with a network error, and malformed JSON gives type 0 with a server-error text. parse
 * takes username, pwd and uid from the server. The other two parsers have identical bodies: they
 * take only uid from the server and copy the credentials the caller typed.
 */
package com.ld.sdk.account.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInfo {
    public String info;
    public int type;
    public String username;
    public String pwd;
    public String uid;

    public static RegisterInfo parse(String raw) {
        RegisterInfo reg = new RegisterInfo();
        if (TextUtils.isEmpty(raw)) {
            reg.info = "网络错误";
            reg.type = 0;
            return reg;
        }

        try {
            JSONObject root = new JSONObject(raw);
            JSONObject obj = root.getJSONObject("register");
            reg.info = obj.optString("info");
            // optInt makes a missing or non-numeric type read as 0, which is treated as failure,
            // so the fields below are read only on an explicit 1.
            reg.type = obj.optInt("type");
            if (reg.type == 1) {
                // These three are required on success. Any missing key throws and turns the result
                // into the type 0 server-error case.
                reg.username = obj.getString("username");
                reg.pwd = obj.getString("pwd");
                reg.uid = obj.getString("uid");
            }
            return reg;
        } catch (JSONException e) {
            reg.info = "服务器数据错误，请联系客服！";
            reg.type = 0;
            e.printStackTrace();
            return reg;
        }
    }

    public static RegisterInfo parseWithCredentials(String raw, String username, String pwd) {
        RegisterInfo reg = new RegisterInfo();
        if (TextUtils.isEmpty(raw)) {
            reg.info = "网络错误";
            reg.type = 0;
            return reg;
        }

        try {
            JSONObject root = new JSONObject(raw);
            JSONObject obj = root.getJSONObject("register");
            reg.info = obj.optString("info");
            reg.type = obj.optInt("type");
            // Only uid must come from the server. The given username and pwd are stored on success
            // as passed, even if null.
            if (reg.type == 1) {
                reg.uid = obj.getString("uid");
                reg.username = username;
                reg.pwd = pwd;
            }
            return reg;
        } catch (JSONException e) {
            reg.info = "服务器数据错误，请联系客服！";
            reg.type = 0;
            e.printStackTrace();
            return reg;
        }
    }

    public static RegisterInfo parseRegisterResult(String raw, String username, String pwd) {
        RegisterInfo reg = new RegisterInfo();
        if (TextUtils.isEmpty(raw)) {
            reg.info = "网络错误";
            reg.type = 0;
            return reg;
        }

        try {
            JSONObject root = new JSONObject(raw);
            JSONObject obj = root.getJSONObject("register");
            reg.info = obj.optString("info");
            reg.type = obj.optInt("type");
            if (reg.type == 1) {
                reg.uid = obj.getString("uid");
                reg.username = username;
                reg.pwd = pwd;
            }
            return reg;
        } catch (JSONException e) {
            reg.info = "服务器数据错误，请联系客服！";
            reg.type = 0;
            e.printStackTrace();
            return reg;
        }
    }
}
