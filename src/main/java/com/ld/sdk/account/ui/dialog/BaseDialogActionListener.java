/*
 * Click handler for a BaseDialog's action view that closes the dialog first and then runs the
 * optional ActionCallback.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

final class BaseDialogActionListener implements View.OnClickListener {
	final BaseDialog dialog;
	final ActionCallback callback;
	
	BaseDialogActionListener(BaseDialog d, ActionCallback ac) {
		dialog = d;
		callback = ac;
	}
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		if (callback != null) {
			callback.onAction();
		}
	}
	
}
