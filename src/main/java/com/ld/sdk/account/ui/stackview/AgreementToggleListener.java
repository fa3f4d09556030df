/*
 * Flips the register agreement checkbox on each click, so any view given this listener toggles the
 * owning PhoneRegisterView's agreementBox.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class AgreementToggleListener implements View.OnClickListener {
    final PhoneRegisterView ownerView;

    AgreementToggleListener(PhoneRegisterView phoneRegisterView) {
        this.ownerView = phoneRegisterView;
    }

    @Override
    public void onClick(View v) {
        ownerView.agreementBox.setChecked(!ownerView.agreementBox.isChecked());
    }
}
