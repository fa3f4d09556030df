/*
 * Forwards the dismissal of a VipNoticeDialog to the caller's DismissCallback, skipping it when
 * none was given.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class VipNoticeDismissListener implements DialogInterface.OnDismissListener {
	final VipNoticeDialog owner;
	final DismissCallback callback;
	VipNoticeDismissListener(VipNoticeDialog owner, DismissCallback callback) {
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
