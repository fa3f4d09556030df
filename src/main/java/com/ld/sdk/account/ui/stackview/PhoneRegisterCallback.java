/*
 * Receives the phone-registration response, closes the progress dialog, and passes the parsed
 * result back to PhoneRegisterView with the phone number and password that were submitted.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.RegisterInfo;

class PhoneRegisterCallback implements ApiCallBack {
    final PhoneRegisterView ownerView;

    final Dialog progressDialog;

    final String phoneNumber;

    final String password;

    final Activity activity;

    PhoneRegisterCallback(PhoneRegisterView phoneRegisterView, Dialog dialog, String phoneNumber, String password, Activity activity) {
        this.ownerView = phoneRegisterView;
        this.progressDialog = dialog;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onFinish(String res) {
        // The dialog is dismissed first, so it closes whatever the parse returns.
        progressDialog.dismiss();
        // Parsing is given the phone number and password captured when the request was sent, not
        // values read from the fields now.
        RegisterInfo info = RegisterInfo.parseRegisterResult(res, phoneNumber, password);
        ownerView.handleRegisterResult(activity, 4, info, ownerView.clickListener);
    }
}
