/*
 * Forwards the dialog's dismiss event to the caller's optional DismissCallback; the owner
 * reference is stored but not read here.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class AnnouncementDismissListener2 implements DialogInterface.OnDismissListener {
	final AnnouncementDialog2 owner;
	final DismissCallback dismissCallback;

	AnnouncementDismissListener2(AnnouncementDialog2 ownerDialog, DismissCallback dismissCallback) {
		this.owner = ownerDialog;
		this.dismissCallback = dismissCallback;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// With a null callback the dismissal is simply ignored.
		if (this.dismissCallback != null)
			this.dismissCallback.onDismiss();
	}
}
