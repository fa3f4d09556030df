/*
 * Handles the payment outcome. On status 0 it resets the retry budget, shows a non-cancelable
 * progress dialog and asks the model to confirm the recharge by bill number, with CoinPayCallback
 * closing the dialog and forwarding the result. Any other status goes straight back to the caller
 * as null.
 */
package com.ld.sdk.active;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.active.api.OnLdbitNumCallback;
import com.ld.sdk.common.util.DialogHelper;

class PayResultCallback implements PayCallback {
    final ActiveModel activeModel;
    final Activity activity;
    final String accountName;
    final OnLdbitNumCallback callback;

    PayResultCallback(ActiveModel model, Activity activity,
                      String accountName, OnLdbitNumCallback callback) {
        this.activeModel = model;
        this.activity = activity;
        this.accountName = accountName;
        this.callback = callback;
    }

    @Override
    public void callback(int statusCode, String orderId, String goodsId, String msg,
                         String billNo) {
        if (statusCode == 0) {
            // Reset before the query starts because CoinTimeQueryTask spends this shared counter;
            // a budget already used up by an earlier payment would otherwise fail straight away.
            activeModel.coinQueryRetries = 10;
            final Dialog dialog = DialogHelper.showProgress(
                    activeModel.mContext, "正在获取商品...", false);
            activeModel.queryToCheckCoinRecharge(activity, billNo,
                    new CoinPayCallback(this, dialog, goodsId, msg));
        } else {
            // 直接回调给其他页面
            callback.callback(null);
        }
    }
}
