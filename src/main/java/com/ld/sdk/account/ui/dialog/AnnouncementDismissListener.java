/*
 * Forwards the dismissal of an AnnouncementDialog to the caller's DismissCallback and does nothing
 * when no callback was given.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class AnnouncementDismissListener implements DialogInterface.OnDismissListener {
	final AnnouncementDialog owner;
	final DismissCallback callback;
	AnnouncementDismissListener(AnnouncementDialog owner, DismissCallback callback) {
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
