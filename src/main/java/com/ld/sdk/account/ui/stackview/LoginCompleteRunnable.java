/*
 * A deferred callback that starts the owning view's auto-login; LoginCompleteView posts it 1.5
 * seconds after building its views.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;

class LoginCompleteRunnable implements Runnable {
    final Activity activity;
    final LoginCompleteView owner;

    LoginCompleteRunnable(LoginCompleteView view, Activity activity) {
        this.owner = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.owner.startAutoLogin(this.activity);
    }
}
