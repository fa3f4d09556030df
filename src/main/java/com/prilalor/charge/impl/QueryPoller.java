/*
 * Holds the state of an order query and owns a background HandlerThread whose looper drives a
 * QueryPollHandler. init() stores the activity, ids, token and listener, and creates the thread
 * only on the first call. scheduleQuery() then sends message 0 after three seconds. Because of
 * this, init() must be called first, or handler is still null.
 */
package com.prilalor.charge.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

class QueryPoller {
    Activity activity;
    QueryListener callback;
    String extra;
    Handler handler;
    String productId;
    final OrderQueryStarter starter;
    String token;
    int retryCount;

    QueryPoller(OrderQueryStarter starter) {
        this.starter = starter;
        // This is the retry budget, and it starts at 10 for each new poller.
        this.retryCount = 10;
    }

    private void startPolling(Handler handlerCur) {
        int i = Process.THREAD_PRIORITY_BACKGROUND;

        // Each poller gets its own named looper thread at background priority.
        HandlerThread ht = new HandlerThread("ld_charge_query", i);
        ht.start();

        // The caller's handler is passed to the QueryPollHandler together with the worker looper.
        handler = new QueryPollHandler(this, ht.getLooper(), handlerCur);
    }

    public void scheduleQuery() {
        handler.sendEmptyMessageDelayed(0, 3000L);
    }

    public void init(Activity paramActivity, Handler paramHandler, String procductIdCur, String extraCur, final String tkn, QueryListener paramQueryListener) {
        activity = paramActivity;
        productId = procductIdCur;
        extra = extraCur;
        token = tkn;
        callback = paramQueryListener;
        // Calling init() again replaces the stored fields but keeps the first thread and handler.
        if (handler == null) {
            startPolling(paramHandler);
            return;
        }
        return;
    }

}
