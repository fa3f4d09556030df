/*
 * Starts polling the server for an order after the server has answered a payment request. It
 * checks the response, shows a progress dialog, and gives the bill number and vendor code to a
 * SimpleQueryPoller. The poll's outcome reaches cb through SimpleQueryCallback.
 */
package com.prilalor.charge.impl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.ld.sdk.common.util.DialogHelper;
import com.prilalor.charge.listener.PayCallback2;
import com.prilalor.charge.response.PayResult;

/**
 * The PayResult used here is the response type, not the impl class of the same name.
 */
public class SimpleOrderQueryStarter {
    public SimpleOrderQueryStarter(Activity activity, String vendorCode, PayResult payOrder, PayCallback2 cb) {

        // Without a callback there is nowhere to report to, so no query is started.
        if (cb == null) {
            return;
        }

        if (payOrder == null) {
            cb.onError("网络连接失败，请检查网络设置");
            return;
        }

        // The response must have status 1 and a non-empty billNo. Otherwise the server's message
        // is passed to onError.
        if (payOrder.status != 1 || payOrder.billNo == null || payOrder.billNo.equals("")) {
            cb.onError(payOrder.msg);
            return;
        }

        final Dialog progressDialog = DialogHelper.showProgress(activity, "正在获取商品...", false);

        SimpleQueryPoller poller = new SimpleQueryPoller(this);
        // new Handler() binds to the calling thread's looper, so this constructor must run on a
        // thread that has a looper.
        poller.init(activity, new Handler(), payOrder.billNo, vendorCode, new SimpleQueryCallback(this, progressDialog, cb));
        poller.scheduleQuery();
    }
}
