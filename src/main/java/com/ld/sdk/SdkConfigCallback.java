/*
 * Handles the SDK config reply. It stores the parsed config in LdService and reports the outcome
 * through an ErrorCallback: code 0 for success, 1 otherwise.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.AccountStore;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.api.ErrorCallback;
import com.ld.sdk.account.data.SdkConfig;

final class SdkConfigCallback implements ApiCallBack {
	final ErrorCallback callback;
	final Activity activity;

	SdkConfigCallback(ErrorCallback errorCallback, Activity activity) {
		this.callback = errorCallback;
		this.activity = activity;
	}

	@Override
	public void onFinish(String data) {
		LdService.sdkConfig = SdkConfig.parse(data);
		// Only config type 1 counts as success. The stored account is loaded and isInit is set
		// before the callback fires, so a listener that logs in sees both.
		if (LdService.sdkConfig != null && LdService.sdkConfig.type == 1) {
			LdService.userInfo = AccountStore.getInstance().getAccount(activity);
			LdService.isInit = true;
			if (callback != null) {
				callback.onError(0, "");
			}
		} else if (callback != null) {
			callback.onError(1, "");
		}
	}
}
