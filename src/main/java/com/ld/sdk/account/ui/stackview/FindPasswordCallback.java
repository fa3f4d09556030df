/*
 * Handles the reply to the new-password request from FindPasswordView. It closes the progress
 * dialog and shows the server message parsed by VerifyInfo as a toast. On success (type 1) it
 * clicks the page's back control, so the listener behind tag 11 navigates back.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;

import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.VerifyInfo;

class FindPasswordCallback implements ApiCallBack {
    final FindPasswordView ownerView;

    final Dialog progressDialog;

    FindPasswordCallback(FindPasswordView findPasswordView, Dialog dialog) {
        this.ownerView = findPasswordView;
        this.progressDialog = dialog;
    }

    /**
     * 新密码设置成功后回到账号登录页
     */
    @Override
    public void onFinish(String res) {
        progressDialog.dismiss();
        VerifyInfo info = VerifyInfo.parse(res);
        AccountHelper.showToast(ownerView.activity, info.info);
        if (info.type == 1) {
            ownerView.backLayout.performClick();
        }
    }
}
