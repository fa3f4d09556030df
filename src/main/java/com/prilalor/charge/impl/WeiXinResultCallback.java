/*
 * Maps a WeChat result code to the caller's callback: -3 passes the plugin's message on as an
 * error, -1 reports a signature error, 0 reports paid, and any other code reports nothing.
 */
package com.prilalor.charge.impl;

import android.app.Activity;

class WeiXinResultCallback implements PayResultCallback {
    final WeiXinPayImpl impl;
    final Activity activity;

    WeiXinResultCallback(WeiXinPayImpl impl, Activity activity) {

        this.impl = impl;
        this.activity = activity;
    }

    public void onPayResult(int code, String msg) {
        switch (code) {
            case -3:
                impl.callback.onError(msg);
                break;
            case -1:
                impl.callback.onError("请使用正式版APK，微信签名错误！");
                break;
            case 0:
                impl.callback.onPaid();
                break;
        }

        // The receiver is removed after every code, even unreported ones, so only the first result
        // broadcast is ever handled.
        impl.receiver.unregister(activity);
    }
}
