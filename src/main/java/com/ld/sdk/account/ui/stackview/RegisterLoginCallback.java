/*
 * Receives the reply to the automatic login that AccountView.handleRegisterResult starts after a
 * successful registration. It closes the dialog if there is one and attaches the registered
 * username and password, because handleLoginResult rejects a result without them. It then sends
 * the result to handleLoginResult with the registration's result type and listener; types 1 and 2
 * reset the saved user's status to 0.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.account.data.RegisterInfo;

class RegisterLoginCallback implements ApiCallBack {
    final Activity activity;
    final View.OnClickListener listener;
    final Dialog dialog;
    final RegisterInfo registerResult;
    final int resultType;
    final AccountView owner;

    RegisterLoginCallback(AccountView view, Dialog dialog, RegisterInfo registerInfo, Activity activity, int resultType, View.OnClickListener listener) {
        this.owner = view;
        this.dialog = dialog;
        this.registerResult = registerInfo;
        this.activity = activity;
        this.resultType = resultType;
        this.listener = listener;
    }

    @Override
    public void onFinish(String result) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        LoginInfo loginInfo = LoginInfo.parse(result);
        loginInfo.userName = this.registerResult.username;
        loginInfo.password = this.registerResult.pwd;
        this.owner.handleLoginResult(this.activity, this.resultType, loginInfo, this.listener);
    }
}
