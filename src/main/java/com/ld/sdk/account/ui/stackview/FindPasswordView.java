/*
 * Password-recovery page built on the view that AccountView inflates. The get-code control checks
 * the phone number and calls sendFindPasswordCode. The confirm button checks phone, code and
 * password, then checks that the confirmation matches before calling verifyFindPasswordCode. Each
 * request opens a non-cancellable progress dialog that its callback dismisses. The callbacks also
 * read the package-visible fields activity, getCodeView and backLayout.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.GetResouesId;

/**
 * 找回密码: 向账号绑定的手机发送验证码, 凭验证码设置新密码
 */
public class FindPasswordView extends AccountView implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    /**
     * Package-visible because FindPasswordCodeCallback passes it to AccountHelper.handleApiResult.
     */
    TextView getCodeView;
    Button confirmButton;
    /**
     * FindPasswordCallback clicks this after a successful reset, so its tag and listener act as
     * the route back.
     */
    LinearLayout backLayout;
    Activity activity;

    public FindPasswordView(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_find_password");
        // Must be set before initViews, which resolves every resource id through this activity.
        this.activity = activity;
        initViews(clickListener);
    }

    /**
     * 初始化界面控件
     */
    private void initViews(View.OnClickListener clickListener) {
        phoneEdit = (EditText) view.findViewById(GetResouesId.getId(activity, "find_password_phone_number", "id"));
        codeEdit = (EditText) view.findViewById(GetResouesId.getId(activity, "find_password_code", "id"));
        passwordEdit = (EditText) view.findViewById(GetResouesId.getId(activity, "find_password_new_password", "id"));
        confirmEdit = (EditText) view.findViewById(GetResouesId.getId(activity, "find_password_confirm_password", "id"));
        getCodeView = (TextView) view.findViewById(GetResouesId.getId(activity, "find_password_get_code", "id"));
        getCodeView.setOnClickListener(this);
        confirmButton = (Button) view.findViewById(GetResouesId.getId(activity, "account_find_password", "id"));
        confirmButton.setOnClickListener(this);
        backLayout = (LinearLayout) view.findViewById(GetResouesId.getId(activity, "account_back", "id"));
        // Tag 11 is the value the outer click listener receives for the back action.
        backLayout.setTag(Integer.valueOf(11));
        backLayout.setOnClickListener(clickListener);
    }

    /**
     * 点击获取验证码
     */
    private void sendVerifyCode() {
        String phoneStr = phoneEdit.getText().toString();
        if (AccountHelper.validatePhone(activity, phoneStr)) {
            // Non-cancellable, so only the callback closes it once the reply arrives.
            Dialog progressDialog = DialogHelper.showProgress(activity, "", false);
            AccountApi.getInstance(activity).sendFindPasswordCode(phoneStr, new FindPasswordCodeCallback(this, progressDialog));
        }
    }

    /**
     * 点击确认, 设置新密码
     */
    private void submitPassword() {
        String phoneStr = phoneEdit.getText().toString();
        String codeStr = codeEdit.getText().toString();
        String pwdStr = passwordEdit.getText().toString();
        // Short-circuits: the password is checked only when phone and code pass, so each click
        // reports at most one problem.
        if (!AccountHelper.validatePhoneCode(activity, phoneStr, codeStr) || !AccountHelper.validatePassword(activity, pwdStr)) {
            return;
        }
        // Compared exactly, with no trimming. A mismatch shows a toast and sends nothing.
        if (!pwdStr.equals(confirmEdit.getText().toString())) {
            Toast.makeText(activity, "密码不一致!", Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog progressDialog = DialogHelper.showProgress(activity, "密码重置中", false);
        // Arguments go in the order phone, new password, code.
        AccountApi.getInstance(activity).verifyFindPasswordCode(phoneStr, pwdStr, codeStr, new FindPasswordCallback(this, progressDialog));
    }

    @Override
    public void onClick(View v) {
        // Compares view references, so clicks from any other view are ignored.
        if (v == getCodeView) {
            sendVerifyCode();
        } else if (v == confirmButton) {
            submitPassword();
        }
    }
}
