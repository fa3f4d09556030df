/*
 * Adapts an ApiCallBack to an OnActiveTaskListener by parsing the raw response string into an
 * ActiveListResult and passing it on.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnActiveTaskListener;
import com.ld.sdk.active.data.ActiveListResult;

class ActiveCenterCallback implements ApiCallBack {
    final ActiveModel activeModel;
    final OnActiveTaskListener callback;

    ActiveCenterCallback(ActiveModel model, OnActiveTaskListener callback) {
        this.activeModel = model;
        this.callback = callback;
    }

    @Override
    public void onFinish(String response) {
        ActiveListResult record = null;
        // A null response skips parsing, but the listener is still called, with null.
        if (response != null) {
            record = ActiveListResult.parse(response);
        }
        callback.onResult(record);
    }
}
