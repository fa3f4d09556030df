/*
 * Receives the reply to an account registration from RegisterView.register and passes it to
 * handleRegisterResult with result type 1. The account and password the user typed are parsed in
 * with the reply, and the follow-up login uses them. The dialog is closed only when one was given.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.RegisterInfo;

class RegisterAccountCallback implements ApiCallBack {
    final Activity activity;
    final String account;
    final Dialog dialog;
    final String password;
    final RegisterView owner;

    RegisterAccountCallback(RegisterView view, Dialog dialog, String account, String password, Activity activity) {
        this.owner = view;
        this.dialog = dialog;
        this.account = account;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onFinish(String result) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.owner.handleRegisterResult(this.activity, 1, RegisterInfo.parseWithCredentials(result, this.account, this.password), this.owner.clickListener);
    }
}
