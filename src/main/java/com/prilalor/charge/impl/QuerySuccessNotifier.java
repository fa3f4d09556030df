/*
 * Runnable that tells the listener of the QueryPoller, reached through its QueryPollHandler, that
 * the order query succeeded.
 */
package com.prilalor.charge.impl;

class QuerySuccessNotifier implements Runnable {
    final QueryPollHandler queryHandler;

    QuerySuccessNotifier(QueryPollHandler queryPollHandler) {
        this.queryHandler = queryPollHandler;
    }

    public void run() {
        this.queryHandler.poller.callback.onQueryResult(true);
    }
}
