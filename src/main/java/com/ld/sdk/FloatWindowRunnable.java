/*
 * Runnable that applies a float-window change for the host: action 0 logs the user out and hides
 * the window, and action 1 shows it.
 */
package com.ld.sdk;

class FloatWindowRunnable implements Runnable {
    final AuthCallbackAdapter host;
    final int action;

    FloatWindowRunnable(AuthCallbackAdapter host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void run() {
        // Any action other than 0 or 1 does nothing.
        if (this.action == 0) {
            LdService.loggedIn = false;
            host.sdk.showFloatWindow(host.activity, false);
            // The shared login flag is cleared first, then code 2 with null data reports the
            // logout to the login callback.
            host.loginCallback.callback(2, null, null, null, "退出登录！");
        } else if (this.action == 1) {
            host.sdk.showFloatWindow(host.activity, true);
        }
    }
}
