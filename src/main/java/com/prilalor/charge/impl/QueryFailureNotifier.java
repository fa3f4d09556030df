/*
 * Runnable that tells the listener of the QueryPoller, reached through its QueryPollHandler, that
 * the order query failed.
 */
package com.prilalor.charge.impl;

class QueryFailureNotifier implements Runnable {
    final QueryPollHandler queryHandler;

    QueryFailureNotifier(QueryPollHandler queryPollHandler) {
        this.queryHandler = queryPollHandler;
    }

    public void run() {
        this.queryHandler.poller.callback.onQueryResult(false);
    }
}
