/*
 * Builds and shows a non-cancelable real-name verification dialog from its constructor. The submit
 * button hands the typed name and ID to VerifySubmitClickListener, which calls AccountApi;
 * VerifyCallback then sets verified and calls dismissDialog. What happens after closing is left to
 * VerifyDismissListener, which receives the caller's callback, login type, login data and click
 * listener. If LdService.userInfo is null, only an error toast appears and the dialog is never
 * created.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ld.sdk.LdService;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.account.ui.stackview.AccountView;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;

/**
 * 实名认证提示框
 * 
 */
public class VerifyIdCardDialog extends AccountView {
	private Dialog dialog;
	Activity activity;
	/**
	 * Set to true by VerifyCallback before it calls dismissDialog, so it is already true by the
	 * time the dialog dismisses.
	 */
	boolean verified = false;

	public VerifyIdCardDialog(Activity activity, final int loginType, final LoginInfo loginData,
			final View.OnClickListener clickListener, final DismissCallback dismissCallback) {
		super(activity);
		this.activity = activity;

		// A finishing or missing activity is replaced by the current one so the dialog and toasts
		// have a live window.
		if (activity == null || activity.isFinishing()) {
			this.activity = LdService.getCurrentActivity();
		}

		// Read once here and passed to the submit listener, which takes the user id and token from
		// this same instance.
		final UserInfo2 userInfo = LdService.userInfo;
		if (userInfo == null) {
			ToastUitl.ToastMessage(this.activity, "登录数据出错！");
		} else {
			View layout = LayoutInflater.from(this.activity).inflate(
					GetResouesId.getId(this.activity, "ld_login_verify_id_card", "layout"), null);

			final EditText nameEdit = (EditText) layout.findViewById(GetResouesId.getId(this.activity, "ld_login_account_verify_name",
					"id"));
			final EditText idCardEdit = (EditText) layout.findViewById(GetResouesId.getId(this.activity, "ld_login_account_verify_id_card",
					"id"));

			Button submitBtn = (Button) layout.findViewById(GetResouesId.getId(this.activity, "ld_login_account_verify_submit",
					"id"));
			submitBtn.setOnClickListener(new VerifySubmitClickListener(this, nameEdit, idCardEdit, userInfo));

			this.dialog = new Dialog(this.activity, GetResouesId.getId(this.activity, "package_code_dialog_shadow",
					"style"));
			// Neither outside touches nor back close it; the user leaves through successful
			// verification or, for login type 2, the close button.
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.setCancelable(false);
			this.dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Set before show() so the listener is in place for the first dismissal.
			this.dialog.setOnDismissListener(new VerifyDismissListener(this, dismissCallback, loginType, loginData,
					clickListener));

			// Only login type 2 makes the close image visible and wires it; for other types the
			// close image is never wired.
			if (loginType == 2) {
				final ImageView close_dialog_img = (ImageView) layout.findViewById(GetResouesId.getId(this.activity,
						"close_dialog_img", "id"));
				close_dialog_img.setVisibility(View.VISIBLE);
				close_dialog_img.setOnClickListener(new VerifyCloseClickListener(this));
			}

			this.dialog.show();
		}

	}

	/**
	 * dialog stays null when userInfo was missing, hence the check.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			this.dialog.dismiss();
		}
	}
}
