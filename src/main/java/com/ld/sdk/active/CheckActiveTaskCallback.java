/*
 * Completes an active-task check: a non-null response is parsed into a CheckActiveTaskResult and
 * passed to the caller's callback, while a null response is reported as a null result, so callers
 * must handle both cases.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnCheckActiveTaskCallback;
import com.ld.sdk.active.data.CheckActiveTaskResult;

class CheckActiveTaskCallback implements ApiCallBack {

    final ActiveModel activeModel;
    final OnCheckActiveTaskCallback callback;

    CheckActiveTaskCallback(ActiveModel model, OnCheckActiveTaskCallback callback) {
        this.activeModel = model;
        this.callback = callback;
    }

    @Override
    public void onFinish(String response) {
        CheckActiveTaskResult result = null;
        if (response != null) {
            result = CheckActiveTaskResult.parse(response);
        }
        callback.callback(result);
    }
}
