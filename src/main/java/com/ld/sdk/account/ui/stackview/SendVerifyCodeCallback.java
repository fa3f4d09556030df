/*
 * Follows the same reply path as SendCodeCallback but for the phone verify flow: dismiss the
 * progress dialog, parse under the "verify" tag, and hand the result and getCodeView to
 * AccountHelper.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;

import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.ApiResult;

class SendVerifyCodeCallback implements ApiCallBack {
    final PhoneVerifyView ownerView;

    final Dialog progressDialog;

    SendVerifyCodeCallback(PhoneVerifyView phoneVerifyView, Dialog dialog) {
        this.ownerView = phoneVerifyView;
        this.progressDialog = dialog;
    }

    @Override
    public void onFinish(String res) {
        progressDialog.dismiss();
        ApiResult result = ApiResult.parse(res, "verify");
        // The activity is read from the owning PhoneVerifyView rather than stored here, so the
        // call uses whatever activity that view holds when the reply arrives.
        AccountHelper.handleApiResult(ownerView.activity, result, ownerView.getCodeView);
    }
}
