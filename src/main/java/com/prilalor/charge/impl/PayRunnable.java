/*
 * Calls the Alipay SDK's payV2 on a worker thread and sends the returned result map to the payer's
 * handler.
 */
package com.prilalor.charge.impl;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class PayRunnable implements Runnable {
    final AlipayPayer payment;

    PayRunnable(AlipayPayer paramAlipayPayer) {
        this.payment = paramAlipayPayer;
    }

    public void run() {
        // payV2 blocks until the payment flow finishes, which is why this runs off the caller's
        // thread.
        Map<String, String> result = new PayTask(this.payment.activity).payV2(this.payment.orderInfo.orderString, true);
        Log.i("msp", result.toString());

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // The handler receives the message with what 1 and the raw result map as obj.
        this.payment.handler.sendMessage(msg);
    }
}
