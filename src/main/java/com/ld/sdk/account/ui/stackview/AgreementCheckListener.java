/*
 * Flips the agreement checkbox of a RegisterView when its caption text is tapped, so the caption
 * acts as part of the checkbox.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class AgreementCheckListener implements View.OnClickListener {
    final RegisterView owner;

    AgreementCheckListener(RegisterView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        this.owner.agreementCheck.setChecked(!this.owner.agreementCheck.isChecked());
    }
}
