/*
 * Receives the reply to verifying a phone code from BindPhoneView.submitBind, closes the progress
 * dialog and parses the reply as VerifyInfo. The phone number and listener captured when the
 * request was sent are passed on to one of two AccountHelper handlers.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.VerifyInfo;

class BindPhoneCodeCallback implements ApiCallBack {
    final Activity activity;
    final Dialog dialog;
    final String phone;
    final BindPhoneView owner;
    final View.OnClickListener listener;

    BindPhoneCodeCallback(BindPhoneView view, Dialog dialog, Activity activity, String phone, View.OnClickListener listener) {
        this.owner = view;
        this.dialog = dialog;
        this.activity = activity;
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    public void onFinish(String result) {
        this.dialog.dismiss();
        VerifyInfo verifyInfo = VerifyInfo.parse(result);
        // rebindMode is read when the reply arrives, not when the request was sent, so it reflects
        // the last updateBackState call.
        if (this.owner.rebindMode) {
            AccountHelper.handleBindResult(this.activity, this.phone, verifyInfo, this.listener);
        } else {
            AccountHelper.handlePhoneBind(this.activity, this.phone, verifyInfo, this.listener);
        }
    }
}
