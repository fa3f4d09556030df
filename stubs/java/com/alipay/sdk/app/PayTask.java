// Stand-in for Alipay's SDK (a billing service that can't be had here): no payment is ever made, so every
// order string is answered unpaid (resultStatus 4000, "order payment failed"), as Alipay answers an order it did not pay.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "订单支付失败");
        return result;
    }
}
