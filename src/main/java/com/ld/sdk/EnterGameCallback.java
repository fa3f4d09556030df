/*
 * Turns the server's role-info reply for enterGame into an EntryCallback result code.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.data.RoleInfo;
import com.ld.sdk.common.util.Logger;

class EnterGameCallback implements ApiCallBack {
	final SdkApiImpl sdk;
	final EntryCallback entryCallback;

	EnterGameCallback(SdkApiImpl sdkApiImpl, EntryCallback entryCallback) {
		sdk = sdkApiImpl;
		this.entryCallback = entryCallback;
	}

	@Override
	public void onFinish(String data) {
		// The result is 2 when the reply cannot be parsed, 0 when the parsed code is 1, and 3 for
		// any other parsed code. A null callback discards the result.
		RoleInfo roleInfo = RoleInfo.parse(data);
		if (entryCallback != null) {
			if (roleInfo == null) {
				Logger.d("", "");
				entryCallback.callback(2, "");

			} else if (roleInfo.code == 1) {
				entryCallback.callback(0, roleInfo.info);
			} else {
				Logger.d("", "enterGame, " + roleInfo.info);
				entryCallback.callback(3, roleInfo.info);
			}
		}
	}
}
