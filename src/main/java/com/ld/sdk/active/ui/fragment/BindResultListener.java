/*
 * Handles the QQ binding result for a PointExchangeFragment: code 1 shows the bound number and
 * relabels the bind button.
 */
package com.ld.sdk.active.ui.fragment;

import android.widget.Button;

import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.ui.dialog.BindingResultListener;

class BindResultListener implements BindingResultListener {
	final PointExchangeFragment fragment;

	BindResultListener(PointExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(int code, String message, String result) {
		if (code == 1) {
			fragment.showQqNumber(result);
			// The label changes only when the bind view is a Button.
			if (fragment.bindQqButton instanceof Button) {
				((Button) fragment.bindQqButton).setText(GetResouesId.getId(fragment.getActivity(), "already_binding_qq",
						"string"));
			}
		}
		// Toasts the message for every code, success or not.
		ToastUitl.ToastMessage(fragment.getActivity(), message);
	}
}
