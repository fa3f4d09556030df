/*
 * Parses the init response into UserCenterInfo2, caches it on the ActiveModel as activeInitResult
 * and reports it to the init listener.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.api.OnActiveInitListener;
import com.ld.sdk.active.data.UserCenterInfo2;

class ActiveInitCallback implements ApiCallBack {
    final ActiveModel activeModel;
    final OnActiveInitListener initCallback;

    ActiveInitCallback(ActiveModel activeModel, OnActiveInitListener initCallback) {
        this.activeModel = activeModel;
        this.initCallback = initCallback;
    }

    @Override
    public void onFinish(String response) {
        if (response != null) {
            // Stored before the listener runs, so the listener can already read the cached result
            // from the model; a null response reports null but leaves any earlier cached result in
            // place.
            activeModel.activeInitResult = UserCenterInfo2.parse(response);
            initCallback.onResult(activeModel.activeInitResult);
        } else {
            initCallback.onResult(null);
        }
    }

}
