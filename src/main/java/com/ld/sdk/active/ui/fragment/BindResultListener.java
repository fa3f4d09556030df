package com.ld.sdk.active.ui.fragment;

import android.widget.Button;

import com.ld.sdk.active.util.ResourceUtil;
import com.ld.sdk.active.util.ToastHelper;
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
			if (fragment.bindQqButton instanceof Button) {
				((Button) fragment.bindQqButton).setText(ResourceUtil.getIdentifier(fragment.getActivity(), "string",
						"already_binding_qq"));
			}
		}
		ToastHelper.showToast(fragment.getActivity(), message);
	}
}
