package com.prilalor.charge.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class WeiXinPayImpl$AppReceiver extends BroadcastReceiver {
    private PayResultCallback callback;

    public WeiXinPayImpl$AppReceiver(Context context, PayResultCallback cb) {
        callback = cb;
        register(context);
    }

    private void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.wx.charge.result");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.wx.charge.result".equals(intent.getAction())) {
            int errCode = intent.getIntExtra("code", -1);
            String errStr = intent.getStringExtra("msg");
            if (callback != null) {
                callback.onPayResult(errCode, errStr);
            }
        }
    }

}
