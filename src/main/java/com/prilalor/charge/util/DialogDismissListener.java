/*
 * When the wrapped loading dialog is dismissed, stops its frame animation.
 */
package com.prilalor.charge.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	final LoadingDialog dialog;

	DialogDismissListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.stopAnimation();
	}
}
