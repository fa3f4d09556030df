/*
 * Submits phone registration through PhoneRegisterView when Enter is pressed in the phone,
 * password or code field, as long as the view's activity is set and is not finishing.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

class PhoneRegisterEditorListener implements TextView.OnEditorActionListener {
    final PhoneRegisterView ownerView;

    PhoneRegisterEditorListener(PhoneRegisterView phoneRegisterView) {
        this.ownerView = phoneRegisterView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && ownerView.activity != null && !ownerView.activity.isFinishing()) {
            // The key-up of Enter is consumed too but does nothing, so one press submits only
            // once.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ownerView.registerByPhone(ownerView.activity);
            }
            return true;
        }
        return false;
    }
}
