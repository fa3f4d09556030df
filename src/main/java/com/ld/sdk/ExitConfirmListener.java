/*
 * Reports code 0 to the game's exit callback when the player confirms exit in the tips dialog.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.ui.dialog.ExitCallback;

class ExitConfirmListener implements ExitCallback {
	final SdkApiImpl sdk;
	final ExitCallBack exitCallback;

	ExitConfirmListener(SdkApiImpl sdkApiImpl, ExitCallBack exitCallBack) {
		sdk = sdkApiImpl;
		exitCallback = exitCallBack;
	}

	@Override
	public void onExit() {
		exitCallback.onFinish(0, "");
	}
}
