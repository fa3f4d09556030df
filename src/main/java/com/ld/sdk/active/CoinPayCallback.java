/*
 * Last step of a coin purchase: when the recharge query ends it closes the progress dialog and
 * fills in the account name, goods id and pay message before handing the result to the original
 * caller.
 */
package com.ld.sdk.active;

import android.app.Dialog;

import com.ld.sdk.active.api.OnLdbitNumCallback;
import com.ld.sdk.active.data.LdbitNumResult;

class CoinPayCallback implements OnLdbitNumCallback {
    final PayResultCallback parent;
    final Dialog dialog;
    final String goodsId;
    final String msg;

    CoinPayCallback(PayResultCallback parent, Dialog dialog, String goodsId, String msg) {
        this.parent = parent;
        this.dialog = dialog;
        this.goodsId = goodsId;
        this.msg = msg;
    }

    @Override
    public void callback(LdbitNumResult result) {
        // Dismissed first so the progress dialog closes for both real and null results.
        dialog.dismiss();
        if (result != null) {
            result.accountName = parent.accountName;
            result.goodsId = goodsId;
            result.payMessage = msg;
        }
        parent.callback.callback(result);
    }

}
