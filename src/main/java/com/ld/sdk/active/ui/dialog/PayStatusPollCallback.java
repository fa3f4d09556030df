/*
 * Takes one pay-status reply as XML and either reports it or starts the next round through the
 * owner's queryPayStatus.
 */
package com.ld.sdk.active.ui.dialog;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.request.QueryResponse;

// 支付状态查询结果，未成功则继续轮询
class PayStatusPollCallback implements ApiCallBack {
    final PayStatusPoller poller;

    PayStatusPollCallback(PayStatusPoller poller) {
        this.poller = poller;
    }

    @Override
    public void onFinish(String s) {
        QueryResponse response = QueryResponse.parseXml(s);
        // Status "1" or "2" counts as paid; a null parse, a missing status or any other value
        // leads to another query.
        if (response != null && response.status != null && (response.status.equals("1") || response.status.equals("2"))) {
            // 支付成功，
            poller.statusCallback.onQueryResult(response);
        } else {
            poller.owner.queryPayStatus(poller.context, poller.statusCallback);
        }
    }
}
