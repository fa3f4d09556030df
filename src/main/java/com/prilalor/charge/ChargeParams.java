/*
 * Carries one payment between screens as a single Serializable extra. toIntent stores the whole
 * object under EXTRA, and fromIntent casts it back, so both sides must use this class.
 */
package com.prilalor.charge;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一次支付的参数: 游戏订单 (金额单位为分), 支付方式列表, 以及打开支付界面后的下单结果
 */
public class ChargeParams implements Serializable {
    private static final String EXTRA = "charge_params";
    public String username;
    public String uid;
    public String gameId;
    public String channel;
    public String sunchannel;
    public String appSecret;
    public String orderId;
    public String amount;
    public String productId;
    public String productDesc;
    public String productName;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public ArrayList<Integer> chargeList;
    public String ldCoinRecharge;
    public String payType;
    public String couponId;
    /**
     * This is serialized with the rest of the object, so OrderResponse and its Coupon list must
     * stay Serializable or writing the extra fails.
     */
    public OrderResponse response;

    /**
     * Returns null instead of the intent when params, amount or chargeList is null, so a caller
     * must check the result before using it.
     */
    public static Intent toIntent(ChargeParams params, Intent intent) {
        if (params == null || params.amount == null || params.chargeList == null) {
            return null;
        }
        return intent.putExtra(EXTRA, params);
    }

    public static ChargeParams fromIntent(Intent intent) {
        // Gives null both for a null intent and for an intent that has no such extra.
        return intent == null ? null : (ChargeParams) intent.getSerializableExtra(EXTRA);
    }
}
