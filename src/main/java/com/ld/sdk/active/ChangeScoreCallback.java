/*
 * Parses the score-change response into a ChangeScoreResult and passes whatever parse returns to
 * the caller's OnChangeScoreCallback, with no other handling.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnChangeScoreCallback;
import com.ld.sdk.active.data.ChangeScoreResult;

class ChangeScoreCallback implements ApiCallBack {
    final ActiveModel activeModel;
    final OnChangeScoreCallback callback;

    ChangeScoreCallback(ActiveModel model, OnChangeScoreCallback callback) {
        this.activeModel = model;
        this.callback = callback;
    }

    @Override
    public void onFinish(String response) {
        ChangeScoreResult result = ChangeScoreResult.parse(response);
        callback.callback(result);
    }
}
