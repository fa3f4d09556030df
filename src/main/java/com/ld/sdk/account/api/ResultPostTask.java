/*
 * Runnable that hands a finished request's result string to the callback held by the given
 * RetryRequestTask when it runs.
 */
package com.ld.sdk.account.api;

class ResultPostTask implements Runnable {
    final RetryRequestTask task;
    final String result;

    ResultPostTask(RetryRequestTask task, String result) {
        this.task = task;
        this.result = result;
    }

    public void run() {
        this.task.callback.onFinish(result);
    }
}
