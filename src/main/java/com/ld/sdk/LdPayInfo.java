/*
 * Order details passed to showChargeView, with checkError telling whether the required fields are
 * valid.
 */
package com.ld.sdk;

import android.text.TextUtils;

import java.util.Map;

public class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productDesc;
    public String productName;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public Map reserved;

    /**
     * 订单号、商品名必填, 金额 (分) 须为正整数
     */
    public boolean checkError() {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(productName)) {
            return true;
        }
        try {
            // Returns true on error: amount "600" passes, while "0", "-1", "6.5", text or null all
            // fail.
            return Integer.parseInt(amount) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
