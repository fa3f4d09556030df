/*
 * Parses a weekly sign-in response into a WeekSignResult and hands it to the OnWeekSignCallback,
 * passing null when the response itself is null.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnWeekSignCallback;
import com.ld.sdk.active.data.WeekSignResult;

final class WeekSignCallback implements ApiCallBack {
    final OnWeekSignCallback callback;

    WeekSignCallback(OnWeekSignCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish(String response) {
        WeekSignResult result = null;
        if (response != null) {
            result = WeekSignResult.parse(response);
        }
        callback.callback(result);
    }
}
