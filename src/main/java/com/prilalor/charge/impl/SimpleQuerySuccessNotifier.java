/*
 * Runnable that tells the SimpleQueryPoller's listener that the order query succeeded, by calling
 * it with true.
 */
package com.prilalor.charge.impl;

class SimpleQuerySuccessNotifier implements Runnable {
    final SimpleQueryPollHandler queryPollHandler;

    SimpleQuerySuccessNotifier(SimpleQueryPollHandler queryPollHandler) {
        this.queryPollHandler = queryPollHandler;
    }

    public void run() {
        this.queryPollHandler.poller.callback.onSimpleQueryResult(true);
    }
}
