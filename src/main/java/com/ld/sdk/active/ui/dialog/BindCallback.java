/*
 * Handles the reply passed to onFinish: closes the given dialog, parses the JSON under the "bind"
 * key, starts the owner's resend countdown when the type is 1, and shows the returned message in
 * every case.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.ApiResult;
import com.ld.sdk.common.util.ToastUitl;

class BindCallback implements ApiCallBack {
    final PerfectUserDataDialog owner;

    final Dialog dialog;

    BindCallback(PerfectUserDataDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onFinish(String json) {
        dialog.dismiss();

        ApiResult result = ApiResult.parse(json, "bind");

        if (result.type == 1) {
            owner.startResendTimer();
        }

        ToastUitl.ToastMessage(owner.context, result.info);
    }
}
