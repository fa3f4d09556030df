/*
 * Handles the reply to the verification-code request. It closes the progress dialog, parses the
 * response as an ApiResult with key "bind", and hands it to AccountHelper with the get-code view,
 * leaving what to show up to that helper.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;

import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.ApiResult;

class FindPasswordCodeCallback implements ApiCallBack {
    final FindPasswordView ownerView;

    final Dialog progressDialog;

    FindPasswordCodeCallback(FindPasswordView findPasswordView, Dialog dialog) {
        this.ownerView = findPasswordView;
        this.progressDialog = dialog;
    }

    @Override
    public void onFinish(String res) {
        progressDialog.dismiss();
        ApiResult result = ApiResult.parse(res, "bind");
        AccountHelper.handleApiResult(ownerView.activity, result, ownerView.getCodeView);
    }
}
