/*
 * Handles the server reply to an account and password login started from LoginAccountView. It
 * closes the progress dialog, parses the reply, attaches the typed credentials and hands the
 * result to the shared login handling. Afterwards it moves focus to the login button in two cases:
 * nothing usable came back, or the login was not accepted and neither text field holds focus.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.LoginInfo;

class AccountLoginCallback implements ApiCallBack {
    final Activity activity;
    final String account;
    final Dialog dialog;
    final String password;
    final LoginAccountView owner;

    AccountLoginCallback(LoginAccountView view, Dialog dialog, String account, String password, Activity activity) {
        this.owner = view;
        this.dialog = dialog;
        this.account = account;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onFinish(String result) {
        this.dialog.dismiss();
        LoginInfo loginInfo = LoginInfo.parse(result);
        if (loginInfo != null) {
            // The typed credentials are attached to the parsed result because handleLoginResult
            // rejects results whose userName or password is null.
            loginInfo.userName = this.account;
            loginInfo.password = this.password;
            // Result type 0 when the account already has a phone, 3 otherwise; for example,
            // hasPhone false gives 3.
            this.owner.handleLoginResult(this.activity, loginInfo.hasPhone ? 0 : 3, loginInfo, this.owner.clickListener);
        }
        // The null test comes first, so a failed parse takes the focus branch without reading
        // loginInfo.type.
        if (loginInfo == null || (loginInfo.type != 1 && this.owner.passwordEdit != null && this.owner.usernameEdit != null && !this.owner.passwordEdit.hasFocus() && !this.owner.usernameEdit.hasFocus())) {
            this.owner.loginButton.setFocusable(true);
            this.owner.loginButton.setFocusableInTouchMode(true);
            this.owner.loginButton.requestFocus();
        }
    }
}
