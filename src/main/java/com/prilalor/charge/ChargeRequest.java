/*
 * Builds a fresh Intent that holds chargeType and wxInfo as two separate extras under their own
 * keys, not as one ChargeRequest object, so the receiver reads each key on its own.
 */
package com.prilalor.charge;

import android.content.Intent;

import java.io.Serializable;

/**
 * 交给支付插件 (com.prilalor.charge.plugin) 的请求
 */
public class ChargeRequest implements Serializable {
    public String chargeType;
    public WxInfo wxInfo;

    public static Intent toIntent(ChargeRequest request) {
        Intent intent = new Intent();
        intent.putExtra("chargeType", request.chargeType);
        intent.putExtra("wxInfo", request.wxInfo);
        return intent;
    }
}
