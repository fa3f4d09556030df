/*
 * Submit handler for the verification dialog. It reads the name and ID text at click time and
 * checks them locally with Utils.verifyIdCard. Only if that passes does it send them with the
 * stored user id and token to AccountApi.verifyIdCard. VerifyCallback carries the same values so
 * they can be stored on success.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.EditText;

import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.common.util.Utils;

class VerifySubmitClickListener implements android.view.View.OnClickListener {
	final VerifyIdCardDialog owner;
	final EditText nameText;
	final EditText idCardText;
	/**
	 * Holds the UserInfo2 instance taken from LdService.userInfo when the dialog was built, not a
	 * LoginInfo.
	 */
	final UserInfo2 loginData;

	VerifySubmitClickListener(VerifyIdCardDialog ownerDialog, EditText nameEdit, EditText idCardEdit, UserInfo2 userInfo) {
		this.owner = ownerDialog;
		this.nameText = nameEdit;
		this.idCardText = idCardEdit;
		this.loginData = userInfo;
	}

	@Override
	public void onClick(View v) {
		String realName = this.nameText.getText().toString();
		String cardId = this.idCardText.getText().toString();

		// The local check takes the card number before the name; the API call below takes user id
		// and token first, then card number, then name.
		boolean valid = Utils.verifyIdCard(this.owner.activity, cardId, realName);
		if (valid) {
			AccountApi.getInstance(this.owner.activity).verifyIdCard(this.loginData.userId, this.loginData.token, cardId, realName,
					new VerifyCallback(this, realName, cardId));
		}
	}
}
