/*
 * Runnable that makes one attempt to confirm a coin recharge. All attempts share one retry budget
 * in the model's coinQueryRetries field. Each run either sends a query whose reply goes to
 * CoinRechargeCallback or, once the budget is spent, reports a failure result to the callback.
 */
package com.ld.sdk.active;

import android.content.Context;

import com.ld.sdk.active.api.OnLdbitNumCallback;
import com.ld.sdk.active.api.UserCenterApi;
import com.ld.sdk.active.data.LdbitNumResult;

class CoinTimeQueryTask implements Runnable {
    final ActiveModel activeModel;
    final Context context;
    final String billNo;
    final OnLdbitNumCallback callback;

    CoinTimeQueryTask(ActiveModel model, Context pageContext, String billNo, OnLdbitNumCallback callback) {
        activeModel = model;
        this.context = pageContext;
        this.billNo = billNo;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Post-decrement: after PayResultCallback sets the counter to 10, runs that see 10 down to
        // 1 send queries (ten in all), and the run that sees 0 fails and leaves -1.
        if (activeModel.coinQueryRetries-- > 0) {
            UserCenterApi.getInstance(this.context).getLdbitNum(billNo, "lb",
                    new CoinRechargeCallback(this));
        } else {
            // 超过次数直接返回
            LdbitNumResult result = new LdbitNumResult();
            result.resultCode = 0;
            result.message = "网络错误";
            callback.callback(result);
        }
    }
}
