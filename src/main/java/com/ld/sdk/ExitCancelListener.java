/*
 * Reports code 1 to the game's exit callback when the exit tips dialog is closed without
 * confirming.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.ui.dialog.CloseCallback;

class ExitCancelListener implements CloseCallback {
	final SdkApiImpl sdk;
	final ExitCallBack exitCallback;

	ExitCancelListener(SdkApiImpl sdkApiImpl, ExitCallBack exitCallBack) {
		sdk = sdkApiImpl;
		exitCallback = exitCallBack;
	}

	@Override
	public void onClose() {
		exitCallback.onFinish(1, "");
	}
}
