/*
 * Handles the server reply to a register-flow code request. It closes the progress dialog, parses
 * the reply under the "register" tag, and passes the result with the owning view's getCodeView to
 * AccountHelper.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.ApiResult;

class SendCodeCallback implements ApiCallBack {
    final PhoneRegisterView ownerView;

    final Dialog progressDialog;

    final Activity activity;

    SendCodeCallback(PhoneRegisterView phoneRegisterView, Dialog dialog, Activity activity) {
        this.ownerView = phoneRegisterView;
        this.progressDialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onFinish(String res) {
        // Dismissing first closes the spinner before any parsing, whatever the reply holds.
        progressDialog.dismiss();
        ApiResult result = ApiResult.parse(res, "register");
        AccountHelper.handleApiResult(activity, result, ownerView.getCodeView);
    }
}
