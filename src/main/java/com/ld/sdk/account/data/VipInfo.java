/*
 * Turns a JSON reply holding a "vip" object into a VipInfo. The message is kept only when type is
 * 1, and a fixed fallback message with type 0 is used when parsing fails.
 */
package com.ld.sdk.account.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class VipInfo {
    public String info;
    public int type;
    public static VipInfo parse(String json) {
    	VipInfo vipInfo = new VipInfo();
        if (TextUtils.isEmpty(json)) {
        	vipInfo.info = "";
        	vipInfo.type = 0;
        } else {
            try {
                JSONObject jsonObj = new JSONObject(json);
                JSONObject vipObj = jsonObj.getJSONObject("vip");

                vipInfo.type = Integer.parseInt(vipObj.getString("type"));
                // For any type other than 1, info stays null, while empty input gives "" instead.
                if (vipInfo.type == 1) {
                	vipInfo.info = vipObj.getString("info");
                }
            } catch (Exception e) {
                e.printStackTrace();
                vipInfo.info = "无法获取VIP信息";
                vipInfo.type = 0;
            }
        }

        return vipInfo;
    }
}
