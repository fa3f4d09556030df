// Stand-in for the QuickSDK core library: hands the payment to the channel's IPayAdapter. The real core
// first creates its own order on the QuickSDK server; the stand-in has none, so payOrderId is empty and
// the adapter uses the game's order id.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        IPayAdapter adapter = Channel.factory(activity).adtPay();
        adapter.pay(activity, "", adapter.getPayParams(), orderInfo, roleInfo);
    }
}
