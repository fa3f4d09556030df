/*
 * Turns the server's login response into a LoginInfo. It reads info and type from the "login"
 * object. Account, push and profile fields are read only when type is 1. A message list in the
 * response replaces the shared LdService.messageList as a side effect. Empty input or malformed
 * JSON yields type 0 with a readable error text instead of throwing.
 */
package com.ld.sdk.account.data;

import android.text.TextUtils;

import com.ld.sdk.LdService;
import com.ld.sdk.account.info.usercenter.Coupon;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {
    public String chargeTotalAmount;
    public String gameId;
    public boolean hasPhone;
    public String info;
    public int isRegPhone;
    public String loginFlag;
    public PushInfo pushInfo;
    public String quickReg;
    public String phone;
    public String portraitUrl;
    public String realName;
    public String cardId;
    public String nickname;
    public int type;
    public String uid;
    public String verifyPhone;
    public int verifyId;
    public String token;
    public String vipLevel;
    public String userName;
    public String password;
    public String timestamp;

    /**
     * Required keys (info, type, uid, token, vipLevel, charge_total_amount) use get* and throw
     * JSONException when absent, which turns the whole result into the type 0 server-error case.
     * Optional keys use opt*, which default to "" or 0.
     */
    public static LoginInfo parse(String raw) {
        LoginInfo info = new LoginInfo();
        if (TextUtils.isEmpty(raw)) {
            info.info = "网络错误";
            info.type = 0;
            return info;
        }

        try {
            JSONObject root = new JSONObject(raw);
            JSONObject login = root.getJSONObject("login");
            info.info = login.getString("info");
            info.type = Integer.parseInt(login.getString("type"));
            if (info.type == 1) {
                info.gameId = login.optString("gameid");
                info.uid = login.getString("uid");
                info.token = login.getString("token");
                // Only the number 1 counts as having a phone. A missing key gives 0, so the result
                // is false.
                info.hasPhone = login.optInt("hasPhone") == 1;
                info.phone = login.optString("phone");
                info.vipLevel = login.getString("vipLevel");
                info.chargeTotalAmount = login.getString("charge_total_amount");
                info.timestamp = login.optString("timestamp");
                info.pushInfo = parsePushInfo(login);
                info.quickReg = login.optString("quickReg");
                info.verifyPhone = login.optString("verifyPhone");
                info.isRegPhone = login.optInt("is_reg_phone");
                info.realName = login.optString("realname");
                info.cardId = login.optString("cardID");
                info.nickname = login.optString("nickname");
                info.portraitUrl = login.optString("portraiturl");
                info.verifyId = login.optInt("verifyID");
                info.loginFlag = login.optString("loginflag");
                // isNull is true both for a missing key and for an explicit JSON null, so the
                // shared list is left unchanged in either case.
                if (!login.isNull("msg_list")) {
                    // The array is passed as a bare JSON string with hasEnvelope false, so the
                    // parsed list always gets type 1.
                    LdService.messageList = MessageList.parseMessages(String.valueOf(login.getJSONArray("msg_list")), false);
                }
            }
            return info;
        } catch (JSONException e) {
            info.info = "服务器数据错误，请联系客服！";
            info.type = 0;
            e.printStackTrace();
            return info;
        }
    }

    /**
     * ispn "1" enables push and "" leaves it false. A non-numeric ispn, or any failure in
     * Coupon.parseList, is caught here and returns null, so LoginInfo.pushInfo can be null even on
     * a successful login.
     */
    public static PushInfo parsePushInfo(JSONObject json) {
        try {
            PushInfo push = new PushInfo();
            String pnFlag = json.optString("ispn");
            if (pnFlag != null && !pnFlag.equals("")) {
                push.enabled = Integer.valueOf(pnFlag) == 1;
            }
            push.title = json.optString("pntitle");
            push.content = json.optString("pncontent");
            push.link = json.optString("pnlink");
            push.qq = json.optString("pnqq");
            push.wx = json.optString("pnwx");

            push.items = Coupon.parseList(json);
            return push;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
