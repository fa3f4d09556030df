/*
 * Turns a raw API response into an ActiveInfoResponse and hands it to the listener given at
 * construction, which gets one call per response, with null when the response itself is null.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnActiveInfoListener;
import com.ld.sdk.active.data.ActiveInfoResponse;

final class ActiveInfoCallback implements ApiCallBack {
    final OnActiveInfoListener callback;

    ActiveInfoCallback(OnActiveInfoListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish(String response) {
        ActiveInfoResponse record = null;
        if (response != null) {
            record = ActiveInfoResponse.parse(response);
        }
        callback.onResult(record);
    }
}
