/*
 * Shows the message as a toast only while the activity is non-null and not finishing; otherwise
 * the message is dropped.
 */
package com.prilalor.charge.ui;

import android.app.Activity;

import com.prilalor.charge.util.ToastHelper;

/**
 * 支付出错时的提示
 */
public class BaseHintDialog {

    public static void toastPayErr(Activity activity, String msg) {
        if (activity != null && !activity.isFinishing()) {
            ToastHelper.showToast(activity, msg);
        }
    }
}
