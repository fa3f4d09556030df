/*
 * Submits one order away from the thread that builds the object. The constructor shows a
 * cancelable loading dialog and creates the PayHandler on the caller's thread. run then sends
 * message -100 first, calls one ServerApi submit method and posts the raw response body with what
 * set to payType.
 */
package com.prilalor.charge;

import android.app.Activity;
import android.app.Dialog;

import com.prilalor.charge.impl.WeiXinPayImpl;
import com.prilalor.charge.listener.PayCallback2;
import com.prilalor.charge.listener.ServerApi;
import com.prilalor.charge.response.WechatPayInfo;
import com.prilalor.charge.util.DialogHelper2;

/**
 * 按支付方式向服务器提交支付, 结果交给 PayHandler (what = 支付方式, obj = 服务器返回)
 */
class PayThread extends Thread {
    boolean cancelled;
    Dialog progressDialog;
    final Activity activity;
    WechatPayInfo payment;
    WeiXinPayImpl wxPay;
    final PayCallback2 callback;
    final ChargeParams params;
    private final int payType;
    private final PayHandler handler;

    PayThread(Activity activity, ChargeParams params, int payType, PayCallback2 callback) {
        this.activity = activity;
        this.params = params;
        this.payType = payType;
        this.callback = callback;
        this.handler = new PayHandler(this);
        progressDialog = DialogHelper2.showLoading(activity, "正在提交订单...", true);
        progressDialog.setOnCancelListener(new CancelListener(this));
    }

    /**
     * Accepts null and skips a dialog that is already closed, so a second dismiss does nothing.
     */
    void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(-100);
        ServerApi api = ServerApi.getInstance(activity);
        String body;
        // payType 1 uses submitTradeOrder and 6 uses submitCouponOrder; every other value falls
        // through to submitPayment.
        if (payType == 1) {
            body = api.submitTradeOrder(params);
        } else if (payType == 6) {
            body = api.submitCouponOrder(params);
        } else {
            body = api.submitPayment(params);
        }
        handler.obtainMessage(payType, body).sendToTarget();
    }
}
