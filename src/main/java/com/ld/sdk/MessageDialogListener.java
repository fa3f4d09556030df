/*
 * Dialog action that reports a failure to a pay callback: code -1, with the message given at
 * construction.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.ui.dialog.ActionCallback;

final class MessageDialogListener implements ActionCallback {
    final PayCallback callback;
    final String message;

    MessageDialogListener(PayCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onAction() {
        // Empty strings fill the three data slots, so callers must not expect order details on
        // this failure path.
        this.callback.callback(-1, "", "", "", message);
    }
}
