/*
 * Close-button handler that dismisses the owning verification dialog; VerifyIdCardDialog attaches
 * it only for login type 2.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class VerifyCloseClickListener implements android.view.View.OnClickListener {
	final VerifyIdCardDialog owner;

	VerifyCloseClickListener(VerifyIdCardDialog ownerDialog){
		this.owner = ownerDialog;
	}

	@Override
	public void onClick(View v) {
		this.owner.dismissDialog();
	}
}
