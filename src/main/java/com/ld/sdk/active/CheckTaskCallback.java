/*
 * Parses a task-check response into a TaskResult and delivers it to the OnTaskCallback; the
 * callback receives null when no response arrived.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnTaskCallback;
import com.ld.sdk.active.data.TaskResult;

final class CheckTaskCallback implements ApiCallBack {
    final OnTaskCallback callback;

    CheckTaskCallback(OnTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish(String response) {
        TaskResult record = null;
        if (response != null) {
            record = TaskResult.parse(response);
        }
        callback.callback(record);
    }
}
