/*
 * Parses the "fast" object of the SDK start-up response into an SdkConfig holding contact details,
 * registration and verify-image settings, payment and download fields, and an optional push
 * notice. Any parsing failure, including number-format errors, is caught and gives type 0 with an
 * error message. message is set only on failure or empty input.
 */
package com.ld.sdk.account.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class SdkConfig {
    public String bbsUrl;
    public String email;
    public String imgUrl;
    public boolean ldbitPay;
    public String message;
    public boolean pnEnabled;
    public PushNotice pnInfo;
    public String qq;
    public int quickReg;
    public String tel;
    public String verifyImgUrl;
    public int type;
    public int verifyImg;
    public String wechat;
    public String downloadLink1;
    public String downloadLink2;

    /**
     * type and, when type is 1, email, tel, qq, wechat, bbsUrl and quickReg are required. A
     * missing key or a non-numeric type or quickReg makes the whole config type 0.
     */
    public static SdkConfig parse(String raw) {
        SdkConfig config = new SdkConfig();
        if (TextUtils.isEmpty(raw)) {
            config.message = "网络错误";
            config.type = 0;
            return config;
        }

        try {
            JSONObject root = new JSONObject(raw);
            JSONObject fast = root.getJSONObject("fast");
            config.type = Integer.parseInt(fast.getString("type"));
            if (config.type == 1) {
                config.email = fast.getString("email");
                config.tel = fast.getString("tel");
                config.qq = fast.getString("qq");
                config.wechat = fast.getString("wechat");
                config.bbsUrl = fast.getString("bbsUrl");
                config.quickReg = Integer.parseInt(fast.getString("quickReg"));
                config.verifyImgUrl = fast.optString("verifyimgurl");
                config.verifyImg = fast.optInt("verifyimg");
                String pnFlag = fast.optString("ispn");
                if (pnFlag != null && !pnFlag.equals("")) {
                    // "1" enables push and "" leaves it false. A non-numeric ispn throws and is
                    // caught by the outer handler, which discards the whole config.
                    config.pnEnabled = Integer.valueOf(pnFlag) == 1;
                }
                // pnInfo stays null unless push is enabled, so readers must check pnEnabled or
                // null first.
                if (config.pnEnabled) {
                    config.pnInfo = parsePushNotice(fast);
                }
                config.ldbitPay = fast.optInt("ldbitPay") == 1;
                config.downloadLink1 = fast.optString("ldqdownloadlink_1");
                config.downloadLink2 = fast.optString("ldqdownloadlink_2");
                config.imgUrl = fast.optString("ldqimgurl");
            }
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            config.message = "服务器数据错误，请联系客服！";
            config.type = 0;
            return config;
        }
    }

    /**
     * Reads the push notice from the same "fast" object. The opt* calls default to "" or 0 instead
     * of throwing when keys are missing.
     */
    private static PushNotice parsePushNotice(JSONObject json) {
        try {
            PushNotice notice = new PushNotice();
            notice.imgUrl = json.optString("pnimg");
            notice.link = json.optString("pnlink");
            notice.title = json.optString("pntitle");
            notice.content = json.optString("pncontent");
            notice.type = json.optInt("pntype");
            return notice;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
