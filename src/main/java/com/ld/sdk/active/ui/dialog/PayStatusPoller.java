/*
 * Performs one step of the payment poll for a PayQrCodeDialog, reading the dialog's shared
 * cancelled flag and pollCount and decrementing the count. Each query's reply goes to
 * PayStatusPollCallback, which either reports it or asks the dialog to poll again.
 */
package com.ld.sdk.active.ui.dialog;

import android.content.Context;

import com.ld.sdk.active.request.ActiveModel2;
import com.ld.sdk.active.request.QueryCallback;
import com.ld.sdk.active.request.QueryResponse;

// 查询一次支付状态
class PayStatusPoller implements Runnable {
    final PayQrCodeDialog owner;
    final QueryCallback statusCallback;
    final Context context;

    PayStatusPoller(PayQrCodeDialog owner, QueryCallback callback, Context context) {
        this.owner = owner;
        this.statusCallback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        // Cancellation is checked first and reported as status "0". Otherwise pollCount is
        // post-decremented, so a count of 3 allows three queries and the fourth run reports null
        // as a timeout.
        if (owner.cancelled) {
            QueryResponse response = new QueryResponse();
            response.status = "0";
            response.message = "支付取消。";
            statusCallback.onQueryResult(response);
        } else if (owner.pollCount-- > 0) {
            //轮训
            ActiveModel2.getInstance().queryThirdPartyOrder(context, owner.orderId, null,
                new PayStatusPollCallback(this));
        } else {
            // 不取消 pollCount ==0
            statusCallback.onQueryResult(null);
        }
    }
}
