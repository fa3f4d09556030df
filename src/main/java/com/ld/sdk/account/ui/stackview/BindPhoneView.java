/*
 * Screen for linking a phone number to the logged-in user: the user requests a code, types it and
 * submits. The code button, bind button and back area carry tags 12, 27 and 31 and report to the
 * listener given at construction. requestCode and submitBind do nothing unless LdService.userInfo
 * is set and the input passes AccountHelper's checks. Their replies go to BindPhoneCallback and
 * BindPhoneCodeCallback, and updateBackState sets the mode the second one depends on.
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
import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.GetResouesId;

public class BindPhoneView extends AccountView {
    private View.OnClickListener clickListener;
    LinearLayout backLayout;
    /**
     * Kept as a field so BindPhoneCallback can hand it to AccountHelper after a code request.
     */
    TextView codeButton;
    private EditText codeInput;
    private EditText phoneInput;
    /**
     * Chooses between the two AccountHelper handlers in BindPhoneCodeCallback and between back
     * tags 40 and 31.
     */
    boolean rebindMode;

    public BindPhoneView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_bind_phone");
        this.clickListener = listener;
        initViews(activity, listener);
    }

    private void initViews(Activity activity, View.OnClickListener listener) {
        this.phoneInput = (EditText) this.view.findViewById(GetResouesId.getId(activity, "bind_phone_number", "id"));
        this.codeInput = (EditText) this.view.findViewById(GetResouesId.getId(activity, "bind_phone_code", "id"));
        Button bindButton = (Button) this.view.findViewById(GetResouesId.getId(activity, "account_bind_phone", "id"));
        this.codeButton = (TextView) this.view.findViewById(GetResouesId.getId(activity, "bind_phone_get_code", "id"));
        this.codeButton.setTag(12);
        this.codeButton.setOnClickListener(listener);
        bindButton.setTag(27);
        bindButton.setOnClickListener(listener);
        this.backLayout = (LinearLayout) this.view.findViewById(GetResouesId.getId(activity, "account_back", "id"));
        this.backLayout.setTag(31);
        this.backLayout.setOnClickListener(listener);
    }

    public void requestCode(Activity activity) {
        // Validation runs before the dialog is shown, so a rejected number shows no progress.
        if (LdService.userInfo != null && AccountHelper.validatePhone(activity, this.phoneInput.getText().toString())) {
            Dialog dialog = DialogHelper.showProgress(activity, "", false);
            AccountApi.getInstance(activity).sendMobileCode(this.phoneInput.getText().toString(), String.valueOf(LdService.userInfo.userId), new BindPhoneCallback(this, dialog, activity));
        }
    }

    public void submitBind(Activity activity, View.OnClickListener listener) {
        if (LdService.userInfo != null) {
            String phone = this.phoneInput.getText().toString();
            String code = this.codeInput.getText().toString();
            if (AccountHelper.validatePhoneCode(activity, phone, code)) {
                Dialog dialog = DialogHelper.showProgress(activity, "绑定手机中", false);
                AccountApi.getInstance(activity).verifyMobileCode(phone, LdService.userInfo.userId, code, new BindPhoneCodeCallback(this, dialog, activity, phone, listener));
            }
        }
    }

    /**
     * Later steps override earlier ones. The verified flag set by AccountView.handleLoginResult
     * wins and tags the back area 70, then is cleared so that override applies only once.
     */
    public void updateBackState(Activity activity, boolean rebindMode, boolean gone) {
        this.rebindMode = rebindMode;
        if (gone) {
            // INVISIBLE keeps the back area's space in the layout; nothing here shows it again.
            this.backLayout.setVisibility(View.INVISIBLE);
        }
        if (this.rebindMode) {
            this.backLayout.setTag(40);
        } else {
            this.backLayout.setTag(31);
        }
        if (LdService.userInfo != null && LdService.userInfo.verified) {
            this.backLayout.setTag(70);
            LdService.userInfo.verified = false;
        }
    }
}
