/*
 * Turns messages from an Alipay payment into calls on the AlipayPayer's callback. A message with
 * what 1 carries the raw result map, which is wrapped and read for its status code. A message with
 * what 2 shows its object in a short toast. Any other what is treated as a failure.
 */
package com.prilalor.charge.impl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

class PayResultHandler extends Handler {
    final AlipayPayer payment;

    PayResultHandler(AlipayPayer paramAlipayPayer) {
        this.payment = paramAlipayPayer;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                this.payment.callback.onFailed();
                break;
            case 1:
                PayResult localPayResult = new PayResult(this.payment, (Map) paramMessage.obj);
                localPayResult.getResult();
                String resultStatus = localPayResult.getResultStatus();
                // The status code picks the callback: 9000 means paid, 8000 reports success with a
                // notice asking the user to contact support if the charge has not arrived, 6001
                // reports nothing, and any other code fails.
                if (TextUtils.equals(resultStatus, "9000")) {
                    this.payment.callback.onPaid();
                    break;
                }
                if (TextUtils.equals(resultStatus, "8000")) {
                    this.payment.callback.onSuccess("支付成功，如发现金额被扣，没有到账，请联系客服，谢谢!");
                    break;
                } else {
                    // 6001 时不回调
                    if (!TextUtils.equals(resultStatus, "6001")) {
                        this.payment.callback.onFailed();
                    }
                }
                break;
            case 2:
                Toast.makeText(this.payment.activity, "检查结果为：" + paramMessage.obj, Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
