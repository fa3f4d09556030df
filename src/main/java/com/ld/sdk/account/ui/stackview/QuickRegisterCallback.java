/*
 * Receives the reply to a quick registration started from LoginAccountView, closes the progress
 * dialog and passes the parsed reply to handleRegisterResult with result type 2. No typed
 * credentials are attached, so the username and password for the follow-up login come only from
 * the parsed reply.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.RegisterInfo;

class QuickRegisterCallback implements ApiCallBack {
    final Activity activity;
    final Dialog dialog;
    final LoginAccountView owner;

    QuickRegisterCallback(LoginAccountView view, Dialog dialog, Activity activity) {
        this.owner = view;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onFinish(String result) {
        this.dialog.dismiss();
        this.owner.handleRegisterResult(this.activity, 2, RegisterInfo.parse(result), this.owner.clickListener);
    }
}
