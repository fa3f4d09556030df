/*
 * Parses a user-center response, stores it on the shared ActiveModel as activeCenterResult and
 * passes it to the model's main-page listener; a null response reports null and keeps any earlier
 * stored result.
 */
package com.ld.sdk.active;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.active.data.UserCenterInfo;

class ActiveCenterLoadCallback implements ApiCallBack {
    final ActiveModel activeModel;

    ActiveCenterLoadCallback(ActiveModel model) {
        activeModel = model;
    }

    @Override
    public void onFinish(String response) {
        //记录结果集

        if (response != null) {
            activeModel.activeCenterResult = UserCenterInfo.parse(response);
            activeModel.activeMainPageListener.onResult(activeModel.activeCenterResult);
        } else {
            activeModel.activeMainPageListener.onResult(null);
        }
    }

}
