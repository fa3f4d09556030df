/*
 * Handles one coin query sent by CoinTimeQueryTask, finishing only when the order is confirmed and
 * otherwise asking the model to check again.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.data.LdbitNumResult;

class CoinRechargeCallback implements ApiCallBack {
    final CoinTimeQueryTask parent;

    CoinRechargeCallback(CoinTimeQueryTask task) {
        parent = task;
    }

    @Override
    public void onFinish(String response) {
        LdbitNumResult result = LdbitNumResult.parse(response);
        // Success needs both resultCode 1 and orderStatus 1; a null parse, any other code or an
        // unconfirmed order all lead to another check with the same bill number and callback.
        if (result != null && result.resultCode == 1 && result.orderStatus == 1) {
            // 购买了商品
            parent.callback.callback(result);
        } else {
            parent.activeModel.queryToCheckCoinRecharge(parent.context, parent.billNo, parent.callback);
        }
    }
}
