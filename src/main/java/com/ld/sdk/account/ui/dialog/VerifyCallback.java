/*
 * Handles the server reply to a real-name verification request. On success it stores the submitted
 * name and ID number in LdService.userInfo, marks the owning dialog verified and closes it.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.LdService;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.ApiResult;
import com.ld.sdk.common.util.ToastUitl;

class VerifyCallback implements ApiCallBack{
	final VerifySubmitClickListener listener;
	final String name;
	final String idCard;

	VerifyCallback(VerifySubmitClickListener submitClickListener, String name,String idCard){
		this.listener = submitClickListener;
		this.name = name;
		this.idCard = idCard;
	}

	@Override
	public void onFinish(String msg) {
		ApiResult result = ApiResult.parse(msg, "verify");

		// Only result type 1 counts as success; any other type leaves the dialog open for another
		// attempt.
		if (1 == result.type) {
			LdService.userInfo.realName = this.name;
			LdService.userInfo.cardId = this.idCard;
			this.listener.owner.verified = true;
			this.listener.owner.dismissDialog();
		}

		// The server's info text is toasted on success and on failure alike.
		ToastUitl.ToastMessage(this.listener.owner.activity, result.info);
	}
}
