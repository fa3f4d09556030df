/*
 * Forwards a day reported by SignInAdapter to SignInFragment.updateSignState, refreshing the
 * streak text and the large sign image.
 */
package com.ld.sdk.active.ui.fragment;

import com.ld.sdk.active.adapter.SignInAdapter;

/**
 * 签到界面接口监听器
 */
class SignInImageClickListener implements SignInAdapter.ImageViewOnClickListener {
	final SignInFragment fragment;

	SignInImageClickListener(SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdateFragment(int day) {
		fragment.updateSignState(fragment.getActivity(), day);
	}
}
