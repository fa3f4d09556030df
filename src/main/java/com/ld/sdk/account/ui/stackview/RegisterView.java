/*
 * Screen for creating an account with a username, a password typed twice and an accepted
 * agreement. Its links and buttons carry tags 33, 8, 10 and 11 and report to the listener given at
 * construction; Enter in any text field submits through EnterKeyListener. register checks the
 * account rules, then matching passwords, then the agreement checkbox. Only when all three pass
 * does it show a progress dialog and send the request, and RegisterAccountCallback continues with
 * login.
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
import android.widget.Toast;

import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.GetResouesId;

public class RegisterView extends AccountView {
    /**
     * Set in initViews; EnterKeyListener ignores Enter while it is null or finishing.
     */
    Activity activity;
    CheckBox agreementCheck;
    View.OnClickListener clickListener;
    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * initViews attaches it.
     */
    private TextView.OnEditorActionListener editorListener = new EnterKeyListener(this);
    private EditText passwordInput;
    private EditText usernameInput;
    private EditText confirmPasswordInput;

    public RegisterView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_register_account");
        this.clickListener = listener;
        initViews(activity);
    }

    private void initViews(Activity activity) {
        this.activity = activity;
        this.usernameInput = (EditText) this.view.findViewById(GetResouesId.getId(activity, "register_account_username", "id"));
        this.passwordInput = (EditText) this.view.findViewById(GetResouesId.getId(activity, "register_account_password", "id"));
        this.confirmPasswordInput = (EditText) this.view.findViewById(GetResouesId.getId(activity, "register_confirm_account_password", "id"));
        this.agreementCheck = (CheckBox) this.view.findViewById(GetResouesId.getId(activity, "register_accept_agreement", "id"));
        ((TextView) this.view.findViewById(GetResouesId.getId(activity, "register_accept_agreement_text", "id"))).setOnClickListener(new AgreementCheckListener(this));
        TextView agreementView = (TextView) this.view.findViewById(GetResouesId.getId(activity, "register_user_show_agreement", "id"));
        agreementView.setTag(33);
        agreementView.setOnClickListener(this.clickListener);
        // Shows the agreement title underlined and wrapped in angle quotes; tapping it sends tag
        // 33 to the listener.
        agreementView.setText(TextUtils.concat("《", Html.fromHtml("<u>星云用户服务协议</u>"), "》"));
        TextView phoneRegisterLink = (TextView) this.view.findViewById(GetResouesId.getId(activity, "register_account_by_phone", "id"));
        phoneRegisterLink.setTag(8);
        phoneRegisterLink.setOnClickListener(this.clickListener);
        Button registerButton = (Button) this.view.findViewById(GetResouesId.getId(activity, "register_account_register", "id"));
        registerButton.setTag(10);
        registerButton.setOnClickListener(this.clickListener);
        LinearLayout backArea = (LinearLayout) this.view.findViewById(GetResouesId.getId(activity, "account_back", "id"));
        backArea.setTag(11);
        backArea.setOnClickListener(this.clickListener);
        this.usernameInput.setOnEditorActionListener(this.editorListener);
        this.passwordInput.setOnEditorActionListener(this.editorListener);
        this.confirmPasswordInput.setOnEditorActionListener(this.editorListener);
    }

    public void register(Activity activity) {
        String account = this.usernameInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        String confirmPassword = this.confirmPasswordInput.getText().toString();
        // The account rules see the same text as account and password, read again from the fields.
        if (AccountHelper.validateAccount(activity, this.usernameInput.getText().toString(), this.passwordInput.getText().toString())) {
            // Passwords are compared only after the account check passes; a mismatch shows a toast
            // and sends nothing.
            if (!password.equals(confirmPassword)) {
                Toast.makeText(activity, "密码不一致!", Toast.LENGTH_SHORT).show();
            } else if (AccountHelper.checkAgreement(activity, this.agreementCheck)) {
                Dialog dialog = DialogHelper.showProgress(activity, "账号注册中", false);
                // The typed account and password travel with the callback so the follow-up login
                // can use them.
                AccountApi.getInstance(activity).registerByAccount(account, password, new RegisterAccountCallback(this, dialog, account, password, activity));
            }
        }
    }
}
