/*
 * Parses a log response into a LogResponse and hands it to the OnActiveDataListener; a null
 * response is delivered as a null record.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnActiveDataListener;
import com.ld.sdk.active.data.LogResponse;

final class LogCallback implements ApiCallBack {
    final OnActiveDataListener callback;

    LogCallback(OnActiveDataListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish(String response) {
        LogResponse record = null;
        if (response != null) {
            record = LogResponse.parse(response);
        }
        callback.onResult(record);
    }
}
