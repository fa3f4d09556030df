/*
 * Sets the owning PayThread's cancelled flag when the dialog is cancelled, so PayHandler then
 * ignores results.
 */
package com.prilalor.charge;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final PayThread owner;

	CancelListener(PayThread payThread) {
		owner = payThread;
	}

	@Override
	public void onCancel(DialogInterface dialoginterface) {
		owner.cancelled = true;
	}
}
