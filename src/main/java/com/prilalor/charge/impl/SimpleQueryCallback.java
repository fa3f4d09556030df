/*
 * Adapts a simple poll outcome to the caller's PayCallback2: it dismisses the progress dialog,
 * then reports paid when true and failed when false.
 */
package com.prilalor.charge.impl;

import android.app.Dialog;

import com.prilalor.charge.listener.PayCallback2;

class SimpleQueryCallback implements SimpleQueryListener {
    final SimpleOrderQueryStarter starter;
    final Dialog dialog;
    final PayCallback2 callback;

    SimpleQueryCallback(SimpleOrderQueryStarter solicitor, Dialog progressDialog, PayCallback2 cb) {

        this.starter = solicitor;
        this.dialog = progressDialog;
        this.callback = cb;
    }

    public void onSimpleQueryResult(boolean paramBoolean) {
        dialog.dismiss();
        if (paramBoolean) {
            callback.onPaid();
            return;
        }
        callback.onFailed();
    }
}
