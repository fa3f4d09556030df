/*
 * Handles the login repeated after a successful ID verification. It parses the response, restores
 * the user name and password from the original login data, and passes the result to the owning
 * verify dialog's handleLoginResult. If parsing fails it shows a failure toast and closes either
 * the LoginActivity or the verify dialog.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.common.util.ToastUitl;

class LoginAfterVerifyCallback implements ApiCallBack{
	final VerifyDismissListener dismissListener;

	LoginAfterVerifyCallback(VerifyDismissListener dismissListener){
		this.dismissListener = dismissListener;
	}

	@Override
	public void onFinish(String msg) {
		LoginInfo loginInfo1 = LoginInfo.parse(msg);

		if (loginInfo1 != null) {
			// The credentials come from the login that triggered verification, so the result
			// handler receives them with the new session data.
			loginInfo1.userName = this.dismissListener.loginData.userName;
			loginInfo1.password = this.dismissListener.loginData.password;

			// Accounts with a bound phone are handled as type 0, and all others as type 3.
			int loginType = loginInfo1.hasPhone ? 0 : 3;

			this.dismissListener.owner.handleLoginResult(this.dismissListener.owner.activity, loginType, loginInfo1,
					this.dismissListener.clickListener);
		} else {
			ToastUitl.showSingleToast(this.dismissListener.owner.activity, "登录失败，请重新登录！");
			// Inside LoginActivity the whole activity is finished; in any other host only the
			// dialog is closed.
			if (this.dismissListener.owner.activity instanceof LoginActivity) {
				this.dismissListener.owner.activity.finish();
			} else {
				this.dismissListener.owner.dismissDialog();
			}
		}
	}
}
