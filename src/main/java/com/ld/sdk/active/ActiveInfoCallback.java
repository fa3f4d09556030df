package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnActiveGiftListener;
import com.ld.sdk.active.data.ActiveInfoResponse;

final class ActiveInfoCallback implements ApiCallBack {
    final OnActiveGiftListener callback;

    ActiveInfoCallback(OnActiveGiftListener callback) {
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
