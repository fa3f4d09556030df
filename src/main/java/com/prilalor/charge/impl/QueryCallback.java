/*
 * Adapts a poll outcome to the caller's PayCallback2: it closes the progress dialog first, then
 * reports paid on true and failed on false.
 */
package com.prilalor.charge.impl;

import android.app.Dialog;

import com.prilalor.charge.listener.PayCallback2;

class QueryCallback implements QueryListener {
    final OrderQueryStarter starter;
    final Dialog dialog;
    final PayCallback2 callback;

    QueryCallback(OrderQueryStarter solicitor, Dialog progressDialog, PayCallback2 cb) {

        this.starter = solicitor;
        this.dialog = progressDialog;
        this.callback = cb;
    }

    public void onQueryResult(boolean paramBoolean) {
        dialog.dismiss();
        if (paramBoolean) {
            callback.onPaid();
            return;
        }
        callback.onFailed();
    }
}
