/*
 * Ends the payment flow: once the exchange poll stops, it closes the progress dialog and reports
 * the outcome through the pay dialog's resultCallback.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;

import com.ld.sdk.active.request.QueryCallback;
import com.ld.sdk.active.request.QueryResponse;

// 轮询兑换状态回调
class QueryExchangeStatusCallback implements QueryCallback {
    final QueryPayStatusCallback owner;
    final Dialog progressDialog;

    QueryExchangeStatusCallback(QueryPayStatusCallback owner, Dialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onQueryResult(QueryResponse response) {
        // This is dismissed before the result is checked, so it also closes on a timeout.
        progressDialog.dismiss();
        // Null means the poll stopped without a result; code 0 reports failure. A non-null reply
        // with a status other than "2" reports nothing.
        if (response == null) {
            owner.owner.resultCallback.callback(0, "网络错误，查询失败！如果充值2小时内未到账，请联系客服！");
        } else if (response.status != null && response.status.equals("2")) {
            // 兑换成功
            owner.owner.resultCallback.callback(1, "充值成功！请在游戏中查看。如有任何问题，请联系客服反馈。");
        }
    }
}
