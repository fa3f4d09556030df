/*
 * Runs when the ID-verification dialog closes. It first notifies the optional dismiss callback.
 * Only for login type 1 does it go further: if owner.verified is set it logs in again with the
 * stored credentials through LoginAfterVerifyCallback, otherwise it shows a failure toast and
 * closes. The final fields are read directly by LoginAfterVerifyCallback.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.common.util.ToastUitl;

class VerifyDismissListener implements
		DialogInterface.OnDismissListener {
	final VerifyIdCardDialog owner;
	final DismissCallback dismissCallback;
	final int loginType;
	final LoginInfo loginData;
	final View.OnClickListener clickListener;

	VerifyDismissListener(VerifyIdCardDialog ownerDialog, DismissCallback dismissCallback, int loginType,
			LoginInfo loginData, View.OnClickListener clickListener) {
		this.owner = ownerDialog;
		this.dismissCallback = dismissCallback;
		this.loginType = loginType;
		this.loginData = loginData;
		this.clickListener = clickListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The callback fires before the login branch, for every login type.
		if (this.dismissCallback != null)
			this.dismissCallback.onDismiss();

		// With any other login type, dismissing does nothing beyond the callback.
		if (this.owner.verified && loginType == 1) {
			AccountApi.getInstance(this.owner.activity).login(this.loginData.userName, this.loginData.password,
					new LoginAfterVerifyCallback(this));
		} else if (1 == loginType) {
			ToastUitl.showSingleToast(this.owner.activity, "实名认证失败，请重新登录!");
			// As in LoginAfterVerifyCallback, a LoginActivity host is finished and any other host
			// only loses the dialog.
			if (this.owner.activity instanceof LoginActivity)
				this.owner.activity.finish();
			else
				this.owner.dismissDialog();
		}

	}
}
