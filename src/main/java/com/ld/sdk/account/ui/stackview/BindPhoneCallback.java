/*
 * Receives the reply to a phone code request from BindPhoneView.requestCode and closes the
 * progress dialog. It parses the reply with the "bind" label and passes it to AccountHelper
 * together with the view's code button, so the helper can act on that button.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.ApiResult;

class BindPhoneCallback implements ApiCallBack {
    final Activity activity;
    final Dialog dialog;
    final BindPhoneView owner;

    BindPhoneCallback(BindPhoneView view, Dialog dialog, Activity activity) {
        this.owner = view;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onFinish(String result) {
        this.dialog.dismiss();
        AccountHelper.handleApiResult(this.activity, ApiResult.parse(result, "bind"), this.owner.codeButton);
    }
}
