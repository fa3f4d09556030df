/*
 * Takes one exchange-status reply as XML and either ends the poll with that reply or asks the
 * owner dialog to query again.
 */
package com.ld.sdk.active.ui.dialog;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.request.QueryResponse;

// 兑换状态查询结果，未成功则继续轮询
class ExchangeStatusPollCallback implements ApiCallBack {
    final ExchangeStatusPoller poller;

    ExchangeStatusPollCallback(ExchangeStatusPoller poller) {
        this.poller = poller;
    }

    @Override
    public void onFinish(String s) {
        QueryResponse response = QueryResponse.parseXml(s);
        // Only status "2" ends the poll; a failed parse, a missing status or any other value
        // starts another query.
        if (response != null && response.status != null && response.status.equals("2")) {
            // 兑换成功
            poller.statusCallback.onQueryResult(response);
        } else {
            poller.owner.queryExchangeStatus(poller.context, poller.statusCallback);
        }
    }
}
