/*
 * Starts a WeChat app payment by passing the order fields to a separate plugin app, then waits for
 * that plugin's result broadcast. The constructor registers an AppReceiver right away. The
 * receiver forwards the broadcast's code and message to a WeiXinResultCallback, which maps them
 * onto the caller's PayCallback2 and unregisters the receiver. launchPayment targets an activity
 * inside the plugin package that ensurePluginInstalled checks for.
 */
package com.prilalor.charge.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ld.sdk.common.util.Utils;
import com.prilalor.charge.ChargeRequest;
import com.prilalor.charge.WxInfo;
import com.prilalor.charge.listener.PayCallback2;
import com.prilalor.charge.response.WechatPayInfo;

public class WeiXinPayImpl {
    private Activity activity;
    private WechatPayInfo orderInfo;
    AppReceiver receiver;
    final PayCallback2 callback;

    public WeiXinPayImpl(Activity activity, WechatPayInfo wxOrder, PayCallback2 cb) {
        this.activity = activity;
        callback = cb;
        orderInfo = wxOrder;
        // The receiver is registered as soon as the object is built, whether or not launchPayment
        // is ever called.
        receiver = new AppReceiver(activity, new WeiXinResultCallback(this, activity));
    }

    /**
     * Returns true only when the plugin is installed with version code 1 or higher. When it is
     * missing or older, this starts installing the bundled prilalor_charge.apk from assets and
     * returns false.
     */
    public static boolean ensurePluginInstalled(Activity activity) {
        boolean rc = false;
        if (Utils.isPackageInstalled(activity, "com.prilalor.charge.plugin")) {
            int currentVersionCode = 1;
            int version = Utils.AppCode(activity, "com.prilalor.charge.plugin");
            // For example, an installed version code of 0 is below the required 1, so the bundled
            // APK is installed again and the result stays false.
            if (currentVersionCode > version) {
                Utils.installPackageByAssertFile(activity, "prilalor_charge.apk");
            } else {
                rc = true;
            }
        } else {
            Utils.installPackageByAssertFile(activity, "prilalor_charge.apk");
        }
        return rc;
    }

    /**
     * Builds a wxAppPayment ChargeRequest from the prepay order, turns it into an intent aimed
     * explicitly at the plugin's ChargeProxyActivity, and starts it. Any exception, such as the
     * activity not being found, is printed and returns false.
     */
    public boolean launchPayment() {
        try {
            ChargeRequest request = new ChargeRequest();
            request.chargeType = "wxAppPayment";
            request.wxInfo = new WxInfo();
            request.wxInfo.appId = orderInfo.appId;
            request.wxInfo.partnerId = orderInfo.partnerId;
            request.wxInfo.prepayId = orderInfo.prepayId;
            request.wxInfo.packageValue = orderInfo.packageValue;
            request.wxInfo.sign = orderInfo.sign;
            request.wxInfo.nonceStr = orderInfo.nonceStr;
            // The WxInfo field is a String, so the order's timestamp is converted with
            // String.valueOf.
            request.wxInfo.timeStamp = String.valueOf(orderInfo.timeStamp);

            Intent intent = ChargeRequest.toIntent(request);
            intent.setComponent(new ComponentName("com.prilalor.charge.plugin", "com.prilalor.charge.plugin.ChargeProxyActivity"));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A receiver registered at runtime for the com.wx.charge.result action; it passes each
     * matching broadcast's code and msg to its callback.
     */
    public static class AppReceiver extends BroadcastReceiver {
        private PayResultCallback callback;

        public AppReceiver(Context context, PayResultCallback cb) {
            callback = cb;
            register(context);
        }

        private void register(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.wx.charge.result");
            context.registerReceiver(this, filter);
        }

        public void unregister(Context context) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is no longer
            // registered, so this may run only once per registration.
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.wx.charge.result".equals(intent.getAction())) {
                // A broadcast without a code reads as -1, which the result callback reports as a
                // signature error.
                int errCode = intent.getIntExtra("code", -1);
                String errStr = intent.getStringExtra("msg");
                if (callback != null) {
                    callback.onPayResult(errCode, errStr);
                }
            }
        }
    }
}
