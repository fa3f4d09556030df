/*
 * Parses a coin query response into an LdbitNumResult and passes it unchanged to the
 * OnLdbitNumCallback, checking neither the response nor the parsed value first.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnLdbitNumCallback;
import com.ld.sdk.active.data.LdbitNumResult;

class LdbitNumCallback implements ApiCallBack {
    final ActiveModel activeModel;
    final OnLdbitNumCallback callback;

    LdbitNumCallback(ActiveModel model, OnLdbitNumCallback callback) {
        this.activeModel = model;
        this.callback = callback;
    }

    @Override
    public void onFinish(String response) {
        LdbitNumResult result = LdbitNumResult.parse(response);
        callback.callback(result);
    }
}
