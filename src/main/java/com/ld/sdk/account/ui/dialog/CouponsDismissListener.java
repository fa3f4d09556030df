/*
 * Forwards the dismissal of a CouponsDialog to the caller's DismissCallback, skipping it when none
 * was given.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class CouponsDismissListener implements DialogInterface.OnDismissListener {
	final CouponsDialog owner;
	final DismissCallback callback;
	CouponsDismissListener(CouponsDialog owner, DismissCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		if (callback != null) {
			callback.onDismiss();
		}
	}
	
}
