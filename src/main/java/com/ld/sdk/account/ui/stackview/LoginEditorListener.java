/*
 * Starts a login on LoginAccountView when Enter is pressed in either of its fields, provided the
 * view's activity is set and is not finishing.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorListener implements TextView.OnEditorActionListener {
    final LoginAccountView ownerView;

    LoginEditorListener(LoginAccountView loginAccountView) {
        this.ownerView = loginAccountView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && ownerView.activity != null && !ownerView.activity.isFinishing()) {
            // Both the down and the up event of a matching Enter return true, so each is consumed,
            // but only the down event logs in.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ownerView.login(ownerView.activity);
            }
            return true;
        }
        return false;
    }
}
