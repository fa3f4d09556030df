/*
 * Dialog action that reports a parameter error to a pay callback as code -1.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.ui.dialog.ActionCallback;

class ParamErrorDialogListener implements ActionCallback {
    final SdkApiImpl owner;
    final PayCallback callback;

    ParamErrorDialogListener(SdkApiImpl owner, PayCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAction() {
        // The three data slots are empty strings and the message is fixed, unlike
        // MessageDialogListener, which carries a caller-supplied one.
        this.callback.callback(-1, "", "", "", "参数错误");
    }
}
