/*
 * Wraps a callback so that running it reports completion with an empty string, letting the call be
 * posted elsewhere.
 */
package com.ld.sdk.account.api;

class FinishCallbackTask implements Runnable {
    final AccountApi client;
    final ApiCallBack callback;

    FinishCallbackTask(AccountApi client, ApiCallBack callback) {
        this.client = client;
        this.callback = callback;
    }
    public void run() {
        this.callback.onFinish("");
    }
}
