// Stand-in for ByteDance's AppLog: the predefined events go to TeaAgent's event record.
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

public class EventUtils {
    public static void setRegister(String method, boolean isSuccess) {
        TeaAgent.record("register method=" + method + " success=" + isSuccess);
    }

    /**
     * Only contentId, currencyAmount, currency and isSuccess reach the record here, while the real
     * AppLog sends every argument with the purchase event.
     */
    public static void setPurchase(String contentType, String contentName, String contentId, int contentNum,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        TeaAgent.record("purchase " + contentId + " amount=" + currencyAmount + " " + currency + " success=" + isSuccess);
    }

    public static void setUpdateLevel(int level) {
        TeaAgent.record("level " + level);
    }
}
