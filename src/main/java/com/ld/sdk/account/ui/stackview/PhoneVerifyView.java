/*
 * Runs the phone verification screen for the user in LdService.userInfo: it shows that user's
 * phone, sends an SMS code on request, and submits the entered code with the stored name and
 * password through AccountApi.loginWithCode. The view is its own click listener: it handles
 * get-code, submit and back itself and forwards only back taps to the caller's listener.
 * setBackButtonState sets the back row's tag according to whether the screen came from
 * registration, and can hide the row.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;

public class PhoneVerifyView extends AccountView implements View.OnClickListener{
  private TextView phoneText;
  private EditText codeEdit;
  TextView getCodeView;
  LinearLayout backLayout;
  /**
   * 添加回车键完成登录
   */
  private TextView.OnEditorActionListener editorListener = new PhoneVerifyEditorListener(this);

  private boolean fromRegister;

  /**
   * Captured once, when the object is created, while sendVerifyCode reads LdService.userInfo again
   * on each call.
   */
  private UserInfo2 accountInfo = LdService.userInfo;
  Activity activity;
  View.OnClickListener clickListener;

  public PhoneVerifyView(Activity activity, View.OnClickListener clickListener) {
    super(activity, "ld_verify_phone");
    this.activity = activity;
    this.clickListener = clickListener;
    initViews();
  }

  /**
   * 初始化界面控件
   */
  private void initViews() {
    phoneText = (TextView) view.findViewById(GetResouesId.getId(activity, "verify_phone_number", "id"));
    codeEdit = (EditText) view.findViewById(GetResouesId.getId(activity, "verify_phone_code", "id"));
    Button button = (Button) view.findViewById(GetResouesId.getId(activity, "account_verify_phone", "id"));
    getCodeView = (TextView) view.findViewById(GetResouesId.getId(activity, "verify_phone_get_code", "id"));
    // onClick here dispatches by resource id, not by tag, so the tags matter only for the back
    // row, whose view is forwarded to the caller's listener.
    getCodeView.setTag(Integer.valueOf(12));
    getCodeView.setOnClickListener(this);
    button.setTag(Integer.valueOf(27));
    button.setOnClickListener(this);
    backLayout = (LinearLayout) view.findViewById(GetResouesId.getId(activity, "account_back", "id"));
    backLayout.setTag(Integer.valueOf(31));
    backLayout.setOnClickListener(this);
    phoneText.setText(accountInfo.phone);
    codeEdit.setOnEditorActionListener(editorListener);
  }

  /**
   * 点击发送验证码
   */
  private void sendVerifyCode() {
    if (LdService.userInfo != null) {
      Dialog progressDialog = DialogHelper.showProgress(activity, "", false);
      AccountApi.getInstance(activity).verifySmsPhone(String.valueOf(LdService.userInfo.userId), new SendVerifyCodeCallback(this, progressDialog));
    }
  }

  /**
   * 点击提交验证码
   */
  final void submitVerifyCode() {
    String codeStr = codeEdit.getText().toString();
    // Accepts exactly six characters of any kind; for example "12345" or "1234567" shows the
    // format toast and sends nothing, and an empty string fails too.
    if (codeStr.equals("") || codeStr.length() !=6) {
      ToastUitl.ToastMessage(activity, "验证码格式错误！");
      return;
    }
    String phoneStr = accountInfo.userName;
    String pwdStr = accountInfo.password;
    Dialog progressDialog = DialogHelper.showProgress(activity, "手机验证中。。。", false);
    AccountApi.getInstance(activity).loginWithCode(phoneStr, pwdStr, codeStr, new VerifyCodeCallback(this, progressDialog, phoneStr, pwdStr));
  }

  /**
   * 返回按钮状态设置
   */
  public void setBackButtonState(Activity activity, boolean mFromRegister, boolean mIsCanceled) {
    this.fromRegister = mFromRegister;
    if (mIsCanceled) {
      backLayout.setVisibility(View.INVISIBLE);
    }
    if (fromRegister) {
      backLayout.setTag(Integer.valueOf(40));
    } else {
      backLayout.setTag(Integer.valueOf(31));
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == GetResouesId.getId(activity, "verify_phone_get_code", "id")) {
      sendVerifyCode();
    } else if (v.getId() == GetResouesId.getId(activity, "account_back", "id")) {
      // The caller's listener sees the back row with its current tag; only afterwards is the row
      // reset to the non-registration tag and hidden.
      clickListener.onClick(v);
      setBackButtonState(activity, false, true);
    } else {
      if (v.getId() == GetResouesId.getId(activity, "account_verify_phone", "id")) {
        submitVerifyCode();
      }
    }
  }
}
