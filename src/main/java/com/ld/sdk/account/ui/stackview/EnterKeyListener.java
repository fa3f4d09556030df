/*
 * Submits the RegisterView form when Enter is pressed in any of its text fields. Actions without a
 * key event, other keys, and a missing or finishing activity are left unhandled. Enter down
 * registers and Enter up is also consumed, so one press starts only one registration.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {
    final RegisterView owner;

    EnterKeyListener(RegisterView view) {
        this.owner = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || this.owner.activity == null || this.owner.activity.isFinishing()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            this.owner.register(this.owner.activity);
            return true;
        }
        return true;
    }
}
