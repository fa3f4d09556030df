/*
 * Click handler that simply closes its BaseDialog, attached to the hidden close icon.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class BaseDialogCloseListener implements View.OnClickListener {
	final BaseDialog dialog;
	
	BaseDialogCloseListener(BaseDialog d) {
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
