/*
 * Click handler for the remember-login panel that sets the shared LdService.userInfo status to 1
 * only when the box is ticked, then finishes login through AccountHelper.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.LdService;
import com.ld.sdk.account.api.AccountHelper;

/**
 * 点击后按勾选状态记录并完成登录
 */
class RememberLoginListener implements View.OnClickListener {
    final RememberLoginPanel ownerView;

    final Activity activity;

    /**
     * 回调类的构造函数
     */
    RememberLoginListener(RememberLoginPanel loginPanel, Activity activity) {
        this.ownerView = loginPanel;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ownerView.checkBox.isChecked()) {
            LdService.userInfo.status = 1;
        }
        // Login completes whether or not the box is ticked, and an unticked box leaves status
        // unchanged.
        AccountHelper.onLoginSuccess(activity, null);
    }
}
