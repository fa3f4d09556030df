package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.ApiResult;
import com.ld.sdk.active.util.ToastHelper;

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

        ToastHelper.showToast(owner.context, result.info);
    }
}
