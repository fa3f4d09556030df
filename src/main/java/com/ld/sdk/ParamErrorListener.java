/*
 * Dialog action that reports a fixed parameter-error result, code -1 with empty data strings, to a
 * pay callback and holds no owner reference.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.ui.dialog.ActionCallback;

final class ParamErrorListener implements ActionCallback {
    final PayCallback callback;

    ParamErrorListener(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction() {
        this.callback.callback(-1, "", "", "", "参数错误");
    }
}
