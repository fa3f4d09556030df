/*
 * Takes the final pay-poll result for a PayQrCodeDialog and, once it is paid, moves on to polling
 * the exchange status. A null result reports code 0 through resultCallback. A cancel reply with
 * status "0" matches neither branch and does nothing here.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ld.sdk.active.request.QueryCallback;
import com.ld.sdk.active.request.QueryResponse;
import com.ld.sdk.common.util.DialogHelper;

// 轮询支付状态回调
class QueryPayStatusCallback implements QueryCallback {
    final PayQrCodeDialog owner;
    final Context context;

    QueryPayStatusCallback(PayQrCodeDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onQueryResult(QueryResponse response) {
        if (response == null) {
            owner.resultCallback.callback(0, "网络错误，查询失败！如果充值2小时内未到账，请联系客服！");
        } else if (response != null && response.status != null && (response.status.equals("1") || response.status.equals("2"))) {
            // 支付完成，并开始兑换或已经兑换，提示等待并轮询兑换状态
            owner.dialog.dismiss();
            // The progress dialog passes to the next callback, which dismisses it when the
            // exchange poll ends.
            Dialog progressDialog = DialogHelper.showProgress(owner.context, "支付成功，正在获取商品...", false);
            owner.queryExchangeStatus(context, new QueryExchangeStatusCallback(this, progressDialog));
        }
    }
}
