/*
 * Reports the result of a QQ bind request through an error-style listener: the parsed result code
 * and message when a response arrives, or code 0 with an empty message when the response is null.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnErrorListener;
import com.ld.sdk.active.data.BindQqResult;

class BindQqCallback implements ApiCallBack {
    final ActiveModel activeModel;
    final OnErrorListener callback;

    BindQqCallback(ActiveModel model, OnErrorListener callback) {
        this.activeModel = model;
        this.callback = callback;
    }

    @Override
    public void onFinish(String response) {
        if (response != null) {
            BindQqResult record = BindQqResult.parse(response);
            callback.onError(record.resultCode, record.message);
        } else {
            callback.onError(0, "");
        }
    }
}
