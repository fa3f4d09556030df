/*
 * Turns a JSON reply holding a "verify" object into a VerifyInfo with a message and a numeric
 * type. Empty input or any parse failure gives an empty message and type 0.
 */
package com.ld.sdk.account.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class VerifyInfo {
    public String info;
    public int type;
    public static VerifyInfo parse(String json) {
        VerifyInfo verifyInfo = null;
        if (TextUtils.isEmpty(json)) {
            verifyInfo = new VerifyInfo();
            verifyInfo.info = "";
            verifyInfo.type = 0;
        } else {
            try {
                verifyInfo = new VerifyInfo();
                JSONObject jsonObj = new JSONObject(json);
                JSONObject vipObj = jsonObj.getJSONObject("verify");

                verifyInfo.info = vipObj.optString("info");
                // The type arrives as a string, so "2" becomes 2. A missing or non-numeric type
                // throws, and the catch then resets info to "" even if it was already read.
                verifyInfo.type = Integer.parseInt(vipObj.getString("type"));
            } catch (Exception e) {
                verifyInfo.info = "";
                verifyInfo.type = 0;
                e.printStackTrace();
            }
        }

        return verifyInfo;
    }
}
