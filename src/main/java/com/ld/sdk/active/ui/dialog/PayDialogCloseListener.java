/*
 * Dismisses the QR payment dialog when its close view is tapped, without telling any callback.
 */
package com.ld.sdk.active.ui.dialog;

import android.view.View;

// 点击关闭支付dialog
class PayDialogCloseListener implements View.OnClickListener {
    final PayQrCodeDialog owner;

    PayDialogCloseListener(PayQrCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
