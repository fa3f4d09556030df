/*
 * Handles the login-with-code response: it closes the progress dialog, and for a type 1 result it
 * fills in the credentials that were sent and passes the result to PhoneVerifyView; any other
 * parsed result shows the server message in a toast.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.common.util.ToastUitl;

class VerifyCodeCallback implements ApiCallBack {
  final PhoneVerifyView ownerView;

  final Dialog progressDialog;

  final String accountStr;

  final String passwordStr;

  VerifyCodeCallback(PhoneVerifyView phoneVerifyView, Dialog dialog, String account, String password) {
    this.ownerView = phoneVerifyView;
    this.progressDialog = dialog;
    this.accountStr = account;
    this.passwordStr = password;
  }

  @Override
  public void onFinish(String res) {
    progressDialog.dismiss();
    LoginInfo info = LoginInfo.parse(res);
    // A null parse result only closes the dialog and shows nothing.
    if (info != null && info.type == 1) {
      info.userName = accountStr;
      info.password = passwordStr;
      // The mode passed on depends on the account's phone: 0 when hasPhone is true, 3 when it is
      // false.
      ownerView.handleLoginResult(ownerView.activity, info.hasPhone ? 0 : 3, info, ownerView.clickListener);
    } else if (info != null) {
      ToastUitl.ToastMessage(ownerView.activity, info.info);
    }
  }
}
