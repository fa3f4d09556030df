/*
 * Runs on the poller's worker looper. Message 0 queries the server once, then schedules itself
 * again after three seconds until the order is confirmed or the retries run out. Message 1 cancels
 * pending polls. Results are posted to resultHandler, so the listener runs on that handler's
 * thread.
 */
package com.prilalor.charge.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilalor.charge.listener.ServerApi;
import com.prilalor.charge.response.BaseResult;

class SimpleQueryPollHandler extends Handler {
    final SimpleQueryPoller poller;
    final Handler resultHandler;

    SimpleQueryPollHandler(SimpleQueryPoller paramSimpleQueryPoller,
                           Looper paramLooper, Handler paramHandler) {
        super(paramLooper);
        this.poller = paramSimpleQueryPoller;
        this.resultHandler = paramHandler;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                break;
            case 0:
                // Clears any other queued poll so that only one stays pending.
                poller.handler.removeMessages(0);
                // The post-decrement lets the count reach -1 before failing. A starting value of
                // 10 allows 11 queries.
                if (poller.retryCount-- < 0) {
                    resultHandler.post(new SimpleQueryFailureNotifier(this));
                    return;
                }
                // This is a blocking network call, which is fine because this handler runs on a
                // worker thread.
                String o = ServerApi.getInstance(poller.activity).queryOrder(poller.productId, poller.extra);
                if (o != null) {
                    BaseResult result = BaseResult.parse(o);
                    // Status 1 or 2 counts as success. A null response, a failed parse or any
                    // other status leads to another poll.
                    if (result != null && (result.status == 1 || result.status == 2)) {
                        resultHandler.post(new SimpleQuerySuccessNotifier(this));
                        return;
                    }
                }
                poller.handler.sendEmptyMessageDelayed(0, 3000);
                return;
            // Stops polling by dropping the pending query. No result is reported.
            case 1:
                poller.handler.removeMessages(0);
        }
    }
}
