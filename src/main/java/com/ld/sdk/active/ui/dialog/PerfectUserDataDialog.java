package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ld.sdk.active.util.ResourceUtil;
import com.ld.sdk.active.util.ToastHelper;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.ToastUitl;

/**
 * 完善资料 dialog
 */
public class PerfectUserDataDialog implements View.OnClickListener {
	Context context;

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

	static int countdownSeconds = 60;

	public PerfectUserDataDialog(Context context) {
		this.context = context;
		centerResult = ActiveModel.getInstance().getActiveCenterResult();
		View root = LayoutInflater.from(context).inflate(ResourceUtil.getIdentifier(context, "layout", "ld_dialog_perfect_user_data_layout"), null);
		TextView dialogTitleTv = (TextView) ResourceUtil.findView(context, "dialog_title_tv", root);
		dialogTitleTv.setText(ResourceUtil.getIdentifier(context, "string", "complete_material"));
		TextView dialogTitlePromptTv = (TextView) ResourceUtil.findView(context, "dialog_title_prompt_tv", root);
		dialogTitlePromptTv.setVisibility(View.VISIBLE);
		dialogTitlePromptTv.setText(context.getString(ResourceUtil.getIdentifier(context, "string", "complete_material_prompt")));
		nickNameEdit = (EditText) ResourceUtil.findView(context, "user_name_tv", root);
        nickNameEdit.setFilters(new InputFilter[]{nickNameFilter});
		phoneEdit = (EditText) ResourceUtil.findView(context, "user_phone_number_tv", root);
		codeEdit = (EditText) ResourceUtil.findView(context, "verification_code_et", root);

		// 显示用户昵称，手机
		if (Integer.parseInt(centerResult.isNickName) == 1) {
			nickName = centerResult.nickname;
			nickNameEdit.setText(nickName);
			nickNameEdit.setSelection(nickName.length());
		}
		if (Integer.parseInt(centerResult.hasPhone) == 1) {
			phone = centerResult.phone;
			phoneEdit.setText(phone);
			ResourceUtil.findView(context, "phone_layout", root).setVisibility(View.GONE);// 隐藏手机号码布局和验证码布局
			ResourceUtil.findView(context, "verification_code_layout", root).setVisibility(View.GONE);
		}

		View perfectUserDataBtn = ResourceUtil.findView(context, "perfect_user_data_btn", root);
		perfectUserDataBtn.setOnClickListener(this);
		View closeDialogImg = ResourceUtil.findView(context, "close_dialog_img", root);
		closeDialogImg.setOnClickListener(this);

		codeButton = (Button) ResourceUtil.findView(context, "verification_code_btn", root);
		codeButton.setOnClickListener(this);

		dialog = new Dialog(context, ResourceUtil.getIdentifier(context, "style", "package_code_dialog_shadow"));
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(root, new LinearLayout.LayoutParams(-2, -2));

		AutoUtils.auto(root);
	}

	final void onAccountBound(VerifyInfo verifyInfo, String mobile) {
		LdService.account.mobile = mobile;
		LdService.account.phoneBound = 1;
		if (verifyInfo.info != null) {
			ToastUitl.ToastMessage(context, verifyInfo.info);
		}

		if (LdService.account != null) {
			AccountStore.getInstance().saveAccountAsync(context, LdService.account);
		}
	}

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
		Dialog progressDialog = DialogHelper.showProgress(context, "", false);
		AccountApi api = AccountApi.getInstance(context);
		api.sendMobileCode(mobile, String.valueOf(LdService.account.userId),
				new SendCodeCallback(this, progressDialog));
	}

	final void submit() {
		if (Integer.parseInt(centerResult.hasPhone) != 1) {
			if (codeEdit.getText().toString().equals("")) {
				ToastHelper.showTip(context, context.getString(ResourceUtil.getIdentifier(context, "string", "verification_code_format_error")));
			} else {
				bindPhoneWithCode();
			}
		} else { // 手机已绑定，仅修改名字
			bindPhone();
		}
	}

	final void startResendTimer() {
		countdownSeconds = 60;
		codeButton.setClickable(false);
		codeButton.setText("已发送" + countdownSeconds + "s");
		codeButton.postDelayed(new CountdownTask(this), 1000);// 每隔1S调用
	}

	final void updateNickName() {
		// 先更新名字
		TaskRewardItem rewardItem = new TaskRewardItem();
		rewardItem.extraFieldA = nickName;
		ActiveModel.getInstance().updateActiveUser(rewardItem);
	}

	/**
	 * 已绑定手机，仅完善资料
	 */
	final void bindPhone() {
		bound = true;
		ActiveModel.getInstance().updateUserInfoStatus(String.valueOf(2), false);
		TaskRewardItem uncompleteUserData = new TaskRewardItem();
		uncompleteUserData.extraFieldB = phone;
		uncompleteUserData.extraFieldA = nickName;
		ActiveModel.getInstance().updateActiveUser(uncompleteUserData);
		finishAndDismiss();
	}

	private void finishAndDismiss() {
		if (stateListener != null) {
			if (bound) {
				stateListener.state(1);
			} else {
				stateListener.state(0);
			}
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void bindPhoneWithCode() {
		if (LdService.account != null) {
			String code = codeEdit.getText().toString();
			Dialog progressDialog = DialogHelper.showProgress(context, "绑定手机中", false);
			AccountApi api = AccountApi.getInstance(context);
			api.verifyMobileCode(phone, LdService.account.userId, code,
					new VerifyCallback(this, progressDialog));
		}
	}

	public void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		nickName = nickNameEdit.getText().toString();
		phone = phoneEdit.getText().toString();

		if (v.getId() == ResourceUtil.getIdentifier(context, "id", "verification_code_btn")) {// 获取验证码
			if (InputValidator.isPhoneNumber(phone)) {
				sendCode(phone);
			} else {
				ToastHelper.showTip(context, context.getString(ResourceUtil.getIdentifier(context, "string", "phone_number_format_error")));
			}
		} else if (v.getId() == ResourceUtil.getIdentifier(context, "id", "perfect_user_data_btn")) {// 完善资料
			if (nickName.equals("")) {// 用户名
				ToastHelper.showTip(context, context.getString(ResourceUtil.getIdentifier(context, "string", "no_write_nick_name")));
			} else if(!isValidNickName(nickName)) {
                ToastHelper.showTip(context, "昵称不符合规范");
            }else if (phone.equals("")) {// 手机号码
				ToastHelper.showTip(context, context.getString(ResourceUtil.getIdentifier(context, "string", "no_write_phone_number")));
			} else {
				if (Integer.parseInt(centerResult.isNickName) == 1 && centerResult.nickname.equals(nickName)) {// 昵称无变化
					submit();
				} else {
					ActiveModel.getInstance().queryUpdateNickName(context, nickName, new PerfectUserDataCallback(this));
				}
			}
		} else if (v.getId() == ResourceUtil.getIdentifier(context, "id", "close_dialog_img")) {// 关闭dialog
			finishAndDismiss();
		}
	}

}
