package com.ld.sdk.active;

import android.app.Dialog;

import com.ld.sdk.active.api.OnLdbitNumCallback;
import com.ld.sdk.active.data.LdbitNumResult;

class CoinPayCallback implements OnLdbitNumCallback {
    final PayResultCallback parent;
    final Dialog dialog;
    final String uid;
    final String token;

    CoinPayCallback(PayResultCallback parent, Dialog dialog, String uid, String token) {
        this.parent = parent;
        this.dialog = dialog;
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void callback(LdbitNumResult result) {
        dialog.dismiss();
        if (result != null) {
            result.extraFieldC = parent.accountName;
            result.extraFieldD = uid;
            result.extraFieldE = token;
        }
        parent.callback.callback(result);
    }

}
