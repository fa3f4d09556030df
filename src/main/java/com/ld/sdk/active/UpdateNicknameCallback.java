/*
 * Reports a nickname update through an error-style listener: the parsed result code and message
 * when a response arrives, or code 0 with an empty message when it is null, so callers get one
 * call either way.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnErrorListener;
import com.ld.sdk.active.data.UpdateNicknameResult;

class UpdateNicknameCallback implements ApiCallBack {
    final ActiveModel activeModel;
    final OnErrorListener callback;

    UpdateNicknameCallback(ActiveModel model, OnErrorListener callback) {
        this.activeModel = model;
        this.callback = callback;
    }

    @Override
    public void onFinish(String response) {
        if (response != null) {
            UpdateNicknameResult record = UpdateNicknameResult.parse(response);
            callback.onError(record.resultCode, record.message);
        } else {
            callback.onError(0, "");
        }
    }
}
