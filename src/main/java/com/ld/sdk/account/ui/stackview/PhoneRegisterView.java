/*
 * Runs the phone registration screen: the user enters a phone number, password and SMS code,
 * requests the code with sendVerifyCode, then submits with registerByPhone. Both steps first check
 * the input through AccountHelper, and only then show a progress dialog and call AccountApi with a
 * callback that refers back to this view. Taps on the agreement link, the username-registration
 * link, get-code, register and back go to the caller's listener, which tells them apart by their
 * tags. Enter in any of the three fields also submits.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.GetResouesId;

public class PhoneRegisterView extends AccountView{

    private EditText phoneEdit;

    private EditText passwordEdit;

    private EditText codeEdit;

    TextView getCodeView;

    /**
     * Passed to AccountHelper.checkAgreement, and the result of that check decides whether
     * registerByPhone sends the request.
     */
    CheckBox agreementBox;

    /**
     * 添加回车键完成注册
     */
    private TextView.OnEditorActionListener editorListener = new PhoneRegisterEditorListener(this);
    Activity activity;
    View.OnClickListener clickListener;

    public PhoneRegisterView(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_register_phone");
        this.clickListener = clickListener;
        initViews(activity, clickListener);
    }

    /**
     * 初始化界面控件
     */
    private void initViews(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        phoneEdit = (EditText) view.findViewById(GetResouesId.getId(activity, "register_phone_number", "id"));
        passwordEdit = (EditText) view.findViewById(GetResouesId.getId(activity, "register_account_password", "id"));
        codeEdit = (EditText) view.findViewById(GetResouesId.getId(activity, "register_phone_code", "id"));
        getCodeView = (TextView) view.findViewById(GetResouesId.getId(activity, "register_phone_get_code", "id"));
        agreementBox = (CheckBox) view.findViewById(GetResouesId.getId(activity, "register_accept_agreement", "id"));
        TextView acceptText = (TextView) view.findViewById(GetResouesId.getId(activity, "register_accept_agreement_text", "id"));
        // A tap on the text beside the checkbox is handled here by AgreementToggleListener, not by
        // the caller's listener.
        acceptText.setOnClickListener(new AgreementToggleListener(this));
        TextView protocolText = (TextView) view.findViewById(GetResouesId.getId(activity, "register_phone_show_agreement", "id"));
        protocolText.setTag(Integer.valueOf(33));
        protocolText.setOnClickListener(clickListener);
        // Html.fromHtml turns the <u> markup into an underline span, and TextUtils.concat keeps
        // that span when it wraps the text in the 《 》 marks.
        CharSequence agreementStr = Html.fromHtml("<u>星河用户服务协议</u>");
        protocolText.setText(TextUtils.concat("《", agreementStr, "》"));

        Button registerButton = (Button) view.findViewById(GetResouesId.getId(activity, "register_phone_register", "id"));
        TextView accountText = (TextView) view.findViewById(GetResouesId.getId(activity, "register_account_by_username", "id"));
        accountText.setTag(Integer.valueOf(6));
        accountText.setOnClickListener(clickListener);
        getCodeView.setTag(Integer.valueOf(12));
        getCodeView.setOnClickListener(clickListener);
        registerButton.setTag(Integer.valueOf(14));
        registerButton.setOnClickListener(clickListener);
        LinearLayout backLayout = (LinearLayout) view.findViewById(GetResouesId.getId(activity, "account_back", "id"));
        backLayout.setTag(Integer.valueOf(11));
        backLayout.setOnClickListener(clickListener);
        phoneEdit.setOnEditorActionListener(editorListener);
        passwordEdit.setOnEditorActionListener(editorListener);
        codeEdit.setOnEditorActionListener(editorListener);
    }

    /**
     * 点击获取验证码
     */
    public void sendVerifyCode(Activity activity) {
        String phoneStr = phoneEdit.getText().toString();
        // When validatePhone returns false, no dialog is shown and no request is sent.
        if (AccountHelper.validatePhone(activity, phoneStr)) {
            Dialog progressDialog = DialogHelper.showProgress(activity, "", false);
            AccountApi.getInstance(activity).registerByPhone(phoneEdit.getText().toString(), new SendCodeCallback(this, progressDialog, activity));
        }
    }

    /**
     * 点击手机注册
     */
    public void registerByPhone(Activity activity) {
        String phoneStr = phoneEdit.getText().toString();
        String pwdStr = passwordEdit.getText().toString();
        String codeStr = codeEdit.getText().toString();
        // The field checks run before the agreement check, so a form with a bad field and an
        // unchecked box stops here first.
        if (!AccountHelper.validatePhoneRegister(activity, phoneStr, pwdStr, codeStr)) {
            return;
        }
        if (AccountHelper.checkAgreement(activity, agreementBox)) {
            Dialog progressDialog = DialogHelper.showProgress(activity, "账号注册中", false);
            // The callback keeps the phone number and password exactly as sent, so
            // PhoneRegisterCallback can pass them into the parsed result.
            AccountApi.getInstance(activity).registerByPhoneVerify(phoneStr, pwdStr, codeStr, new PhoneRegisterCallback(this, progressDialog, phoneStr, pwdStr, activity));
        }
    }
}
