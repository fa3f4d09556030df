/*
 * Collects a nickname and, when the account has no bound phone, a phone number and SMS code, then
 * saves them through ActiveModel and AccountApi. The constructor pre-fills the fields from the
 * active-center result and hides the phone and code rows if a phone is already bound; show must be
 * called to display the dialog. onClick routes the three buttons. The code button sends an SMS
 * code through BindCallback, the submit button validates the input and either submits directly or
 * first asks the server about a changed nickname, and the close image finishes. finishAndDismiss
 * reports 1 or 0 to the StateListener.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.AccountStore;
import com.ld.sdk.account.data.VerifyInfo;
import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.data.TaskRewardItem;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.util.InputValidator;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.common.util.DialogHelper;

/**
 * 完善资料 dialog
 */
public class PerfectUserDataDialog implements View.OnClickListener {
	Context context;

	/**
	 * Read once at construction; its isNickName and hasPhone fields must parse as integers, and 1
	 * means the value is already set.
	 */
	private UserCenterInfo centerResult;

	// 用户名
	private EditText nickNameEdit;
	// 手机号
	private EditText phoneEdit;
	// 验证码
	private EditText codeEdit;
	// 新用户名
	private String nickName;
	// 新手机号
	String phone;
	// 是否已经绑定成功
	private boolean bound = false;

	private StateListener stateListener;

	private Dialog dialog;

	Button codeButton;// 验证码按钮

	private InputFilter nickNameFilter = new LengthInputFilter(this);

	/**
	 * Static, so one resend countdown value is shared by every instance; startResendTimer resets
	 * it to 60 before each run.
	 */
	static int countdownSeconds = 60;

	public PerfectUserDataDialog(Context context) {
		this.context = context;
		centerResult = ActiveModel.getInstance().getActiveCenterResult();
		View root = LayoutInflater.from(context).inflate(GetResouesId.getId(context, "ld_dialog_perfect_user_data_layout", "layout"), null);
		TextView dialogTitleTv = (TextView) GetResouesId.getView(root, context, "dialog_title_tv", "id");
		dialogTitleTv.setText(GetResouesId.getId(context, "complete_material", "string"));
		TextView dialogTitlePromptTv = (TextView) GetResouesId.getView(root, context, "dialog_title_prompt_tv", "id");
		dialogTitlePromptTv.setVisibility(View.VISIBLE);
		dialogTitlePromptTv.setText(context.getString(GetResouesId.getId(context, "complete_material_prompt", "string")));
		nickNameEdit = (EditText) GetResouesId.getView(root, context, "user_name_tv", "id");
		nickNameEdit.setFilters(new InputFilter[]{nickNameFilter});
		phoneEdit = (EditText) GetResouesId.getView(root, context, "user_phone_number_tv", "id");
		codeEdit = (EditText) GetResouesId.getView(root, context, "verification_code_et", "id");

		// 显示用户昵称，手机
		if (Integer.parseInt(centerResult.isNickName) == 1) {
			nickName = centerResult.nickname;
			nickNameEdit.setText(nickName);
			// Moves the cursor to the end of the pre-filled nickname.
			nickNameEdit.setSelection(nickName.length());
		}
		if (Integer.parseInt(centerResult.hasPhone) == 1) {
			phone = centerResult.phone;
			phoneEdit.setText(phone);
			// The phone field still holds the bound number, so onClick's non-empty phone check
			// passes even though this row is hidden.
			GetResouesId.getView(root, context, "phone_layout", "id").setVisibility(View.GONE);// 隐藏手机号码布局和验证码布局
			GetResouesId.getView(root, context, "verification_code_layout", "id").setVisibility(View.GONE);
		}

		View perfectUserDataBtn = GetResouesId.getView(root, context, "perfect_user_data_btn", "id");
		perfectUserDataBtn.setOnClickListener(this);
		View closeDialogImg = GetResouesId.getView(root, context, "close_dialog_img", "id");
		closeDialogImg.setOnClickListener(this);

		codeButton = (Button) GetResouesId.getView(root, context, "verification_code_btn", "id");
		codeButton.setOnClickListener(this);

		dialog = new Dialog(context, GetResouesId.getId(context, "package_code_dialog_shadow", "style"));
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		AutoUtils.auto(root);
	}

	/**
	 * Records the newly bound mobile and status 1 on the in-memory user, shows the server's info
	 * text if present, and saves the user in the background through AccountStore.
	 */
	final void onAccountBound(VerifyInfo verifyInfo, String mobile) {
		LdService.userInfo.phone = mobile;
		LdService.userInfo.status = 1;
		if (verifyInfo.info != null) {
			ToastUitl.ToastMessage(context, verifyInfo.info);
		}

		if (LdService.userInfo != null) {
			AccountStore.getInstance().saveAccountAsync(context, LdService.userInfo);
		}
	}

	/**
	 * Rejects names containing an ASCII space, a tab, any of / \ : * ? " < > |, or any Unicode
	 * "other symbol" character (category So, which includes most emoji). For example, "ab c" and
	 * "a|b" fail while "abc" passes. An empty string passes here; onClick rejects it earlier.
	 */
	private boolean isValidNickName(String name) {
		if (name.contains(" ")) {
			return false;
		}//不能含有空格
		//包含  /\:*?"<>|\t
		if(name.matches(".*[\\/\\\\:*?\"<>|\t].*")){
			return false;
		}
		//不能含符号\p{So}的字符
		if(name.matches(".*\\p{So}.*")){
			return false;
		}
		return true;
	}

	/**
	 * 发送验证码请求
	 */
	private void sendCode(String mobile) {
		// Non-cancellable progress dialog passed to BindCallback along with this dialog; nothing
		// in this method closes it.
		Dialog progressDialog = DialogHelper.showProgress(context, "", false);
		AccountApi api = AccountApi.getInstance(context);
		api.sendMobileCode(mobile, String.valueOf(LdService.userInfo.userId),
				new BindCallback(this, progressDialog));
	}

	/**
	 * Chooses the path by whether a phone was bound when the dialog was built, not by what the
	 * user typed.
	 */
	final void submit() {
		if (Integer.parseInt(centerResult.hasPhone) != 1) {
			// Only emptiness of the code is checked here.
			if (codeEdit.getText().toString().equals("")) {
				ToastUitl.ToastMessage(context, context.getString(GetResouesId.getId(context, "verification_code_format_error", "string")));
			} else {
				bindPhoneWithCode();
			}
		} else { // 手机已绑定，仅修改名字
			bindPhone();
		}
	}

	final void startResendTimer() {
		// Disables the button and shows 已发送60s; the first CountdownTask tick runs one second
		// later.
		countdownSeconds = 60;
		codeButton.setClickable(false);
		codeButton.setText("已发送" + countdownSeconds + "s");
		codeButton.postDelayed(new CountdownTask(this), 1000);// 每隔1S调用
	}

	/**
	 * Sends only the nickname; the phone is left unset on the TaskRewardItem.
	 */
	final void updateNickName() {
		// 先更新名字
		TaskRewardItem rewardItem = new TaskRewardItem();
		rewardItem.nickname = nickName;
		ActiveModel.getInstance().updateActiveUser(rewardItem);
	}

	/**
	 * 已绑定手机，仅完善资料
	 */
	final void bindPhone() {
		// Set before finishAndDismiss so the listener receives 1.
		bound = true;
		ActiveModel.getInstance().updateUserInfoStatus(String.valueOf(2), false);
		TaskRewardItem uncompleteUserData = new TaskRewardItem();
		uncompleteUserData.phone = phone;
		uncompleteUserData.nickname = nickName;
		ActiveModel.getInstance().updateActiveUser(uncompleteUserData);
		finishAndDismiss();
	}

	private void finishAndDismiss() {
		if (stateListener != null) {
			// bound is private and set only in bindPhone, so state(1) follows a bindPhone call,
			// and any other finish, such as the close image, reports 0.
			if (bound) {
				stateListener.state(1);
			} else {
				stateListener.state(0);
			}
		}
		if (dialog != null) {
			dialog.dismiss();
			// Nulling skips the dismiss on later calls, though the listener is still notified each
			// time.
			dialog = null;
		}
	}

	public void bindPhoneWithCode() {
		// Does nothing when no user is logged in; phone holds the value read by the last onClick.
		if (LdService.userInfo != null) {
			String code = codeEdit.getText().toString();
			// Progress dialog handed to VerifyCallback together with this dialog; not closed here.
			Dialog progressDialog = DialogHelper.showProgress(context, "绑定手机中", false);
			AccountApi api = AccountApi.getInstance(context);
			api.verifyMobileCode(phone, LdService.userInfo.userId, code,
					new VerifyCallback(this, progressDialog));
		}
	}

	public void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * The constructor only builds the dialog; this is what displays it.
	 */
	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Both fields are re-read on every click, so nickName and phone match the current input
		// before any branch runs.
		nickName = nickNameEdit.getText().toString();
		phone = phoneEdit.getText().toString();

		if (v.getId() == GetResouesId.getId(context, "verification_code_btn", "id")) {// 获取验证码
			// The phone format is checked locally before any request is sent.
			if (InputValidator.isMobilePhone(phone)) {
				sendCode(phone);
			} else {
				ToastUitl.ToastMessage(context, context.getString(GetResouesId.getId(context, "phone_number_format_error", "string")));
			}
		} else if (v.getId() == GetResouesId.getId(context, "perfect_user_data_btn", "id")) {// 完善资料
			if (nickName.equals("")) {// 用户名
				ToastUitl.ToastMessage(context, context.getString(GetResouesId.getId(context, "no_write_nick_name", "string")));
			} else if(!isValidNickName(nickName)) {
				ToastUitl.ToastMessage(context, "昵称不符合规范");
			}else if (phone.equals("")) {// 手机号码
				ToastUitl.ToastMessage(context, context.getString(GetResouesId.getId(context, "no_write_phone_number", "string")));
			} else {
				// If the nickname was already set and is unchanged, the server nickname check is
				// skipped and submit runs directly; otherwise PerfectUserDataCallback receives the
				// result of the check.
				if (Integer.parseInt(centerResult.isNickName) == 1 && centerResult.nickname.equals(nickName)) {// 昵称无变化
					submit();
				} else {
					ActiveModel.getInstance().queryUpdateNickName(context, nickName, new PerfectUserDataCallback(this));
				}
			}
		} else if (v.getId() == GetResouesId.getId(context, "close_dialog_img", "id")) {// 关闭dialog
			finishAndDismiss();
		}
	}

}
