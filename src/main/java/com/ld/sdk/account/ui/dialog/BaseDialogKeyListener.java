package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BaseDialogKeyListener implements DialogInterface.OnKeyListener {
	final BaseDialog dialog;
	BaseDialogKeyListener(BaseDialog d) {
		this.dialog = d;
	}
	
	// Swallows the back key so the dialog cannot be dismissed with it
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return false;
		}
	}
}
