/*
 * Handles the verify reply: closes the given dialog, parses a VerifyInfo, and on type 1 passes it
 * with the owner's phone to onAccountBound and then calls bindPhone; any other type only shows its
 * message.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.VerifyInfo;
import com.ld.sdk.common.util.ToastUitl;

class VerifyCallback implements ApiCallBack {
    final PerfectUserDataDialog owner;

    final Dialog dialog;

    VerifyCallback(PerfectUserDataDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onFinish(String json) {
        dialog.dismiss();

        VerifyInfo info = VerifyInfo.parse(json);

        if (info.type == 1) {
            // The bound state is recorded first, so bindPhone runs after onAccountBound has seen
            // the owner's current phone.
            owner.onAccountBound(info, owner.phone);
            owner.bindPhone();
        } else {
            ToastUitl.ToastMessage(owner.context, info.info);
        }
    }
}
