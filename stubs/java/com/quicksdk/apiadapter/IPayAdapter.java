// Stand-in for the QuickSDK core library: what a channel adapter implements.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

    String getPayParams();

    void pay(Activity activity, String payOrderId, String payParams, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);
}
