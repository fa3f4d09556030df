/*
 * Runnable that tells the SimpleQueryPoller's listener that the order query failed, by calling it
 * with false.
 */
package com.prilalor.charge.impl;

class SimpleQueryFailureNotifier implements Runnable {
    final SimpleQueryPollHandler queryPollHandler;

    SimpleQueryFailureNotifier(SimpleQueryPollHandler queryPollHandler) {
        this.queryPollHandler = queryPollHandler;
    }

    public void run() {
        this.queryPollHandler.poller.callback.onSimpleQueryResult(false);
    }
}
