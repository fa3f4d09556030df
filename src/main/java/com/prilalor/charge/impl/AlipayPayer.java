/*
 * Starts an Alipay payment for an order without blocking the caller. pay() runs a PayRunnable on a
 * new thread, and PayRunnable sends the SDK's result map to the handler created here. The fields
 * are package-visible so that PayRunnable can read them.
 */
package com.prilalor.charge.impl;

import android.app.Activity;
import android.os.Handler;

import com.prilalor.charge.listener.PayCallback2;
import com.prilalor.charge.response.WechatPayInfo;

public class AlipayPayer {
    Handler handler;
    Activity activity;
    WechatPayInfo orderInfo;
    final PayCallback2 callback;

    public AlipayPayer(Activity activity, WechatPayInfo o, PayCallback2 cb) {
        this.handler = new PayResultHandler(this);
        this.activity = activity;
        this.orderInfo = o;
        this.callback = cb;
    }

    public void pay() {
        try {
            PayRunnable payRunnable = new PayRunnable(this);
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            // If creating or starting the thread fails, the error is only printed and the callback
            // is not called.
            e.printStackTrace();
        }
    }
}
