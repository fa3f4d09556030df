/*
 * Chains the post-login dialogs: when one closes, it asks SdkApiImpl to show the next pending
 * dialog for the same activity.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.ui.dialog.DismissCallback;

class ContinueCallback implements DismissCallback {
	final SdkApiImpl sdk;
	final Activity activity;

	ContinueCallback(SdkApiImpl sdkApiImpl, Activity activity) {
		sdk = sdkApiImpl;
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		sdk.showPendingDialogs(activity);
	}
}
