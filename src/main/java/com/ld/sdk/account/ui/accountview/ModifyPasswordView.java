/*
 * Collects the old, new and confirmation passwords. When submit is tapped, it validates them and
 * sends a change request through AccountApi with the current user's id and token; on success it
 * saves the new password and notifies the listener given at construction. That listener receives a
 * throwaway View tagged OPERATE_JUMP_ACCOUNT_BACK, and the tag is how it learns the change
 * succeeded. resetView clears all three fields.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ld.sdk.LdService;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.api.AccountStore;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.ApiResult;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.common.util.ToastUitl;

public class ModifyPasswordView extends BaseAccountView {

    private EditText old_password_et;
    private EditText new_password_et;
    private EditText confirm_new_password_et;
    /**
     * Container callback, invoked only after a password change succeeds.
     */
    View.OnClickListener listener;

    public ModifyPasswordView(Context context, View.OnClickListener viewListener) {
        super(context);
        this.listener = viewListener;
        initView(context);
    }

    @Override
    public String getTitle() {
        return "修改密码";
    }

    @Override
    public void resetView() {
        old_password_et.setText("");
        new_password_et.setText("");
        confirm_new_password_et.setText("");
    }

    public void initView(final Context context) {
        View rootView = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_modify_password_layout", "layout", context.getPackageName()), this);

        // 旧密码
        old_password_et = (EditText) rootView.findViewById(getResources().getIdentifier("old_password_et", "id", context.getPackageName()));
        // 新密码
        new_password_et = (EditText) rootView.findViewById(getResources().getIdentifier("new_password_et", "id", context.getPackageName()));
        // 再次输入密码
        confirm_new_password_et = (EditText) rootView.findViewById(getResources().getIdentifier("confirm_new_password_et", "id", context.getPackageName()));
        // 完成修改密码
        Button submit_modify_btn = (Button) rootView.findViewById(getResources().getIdentifier("submit_verify_btn", "id", context.getPackageName()));

        // In the layout, the submit button's id is "submit_verify_btn".
        submit_modify_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                onModifyPassword(context);

            }
        });
    }

    // 修改密码
    final void onModifyPassword(final Context context) {
        final String oldPwd = old_password_et.getText().toString();
        final String newPwd = new_password_et.getText().toString();
        String confirmPwd = confirm_new_password_et.getText().toString();
        // Each of the three passwords is checked in turn with AccountHelper.validatePassword. The
        // first failure ends the method, and these empty branches add no message of their own.
        if (!AccountHelper.validatePassword(context, oldPwd)) {
        } else if (!AccountHelper.validatePassword(context, newPwd)) {
        } else if (!AccountHelper.validatePassword(context, confirmPwd)) {
        } else if (!newPwd.equals(confirmPwd)) {
            // Matching is checked only after all three passwords pass validation.
            ToastUitl.ToastMessage(context, "两次输入的新密码不一致！");
        } else {
            final UserInfo2 userInfo = LdService.userInfo;
            // Without a current user there is no id or token to send, so no request is made.
            if (userInfo == null) {
                ToastUitl.ToastMessage(context, "登陆信息异常！");
            } else {
                AccountApi.getInstance(context).modifyPassword(userInfo.userId, userInfo.token, oldPwd, newPwd, new ApiCallBack() {
                    @Override
                    public void onFinish(String result) {
                        // A parsed type of 1 is the only result treated as success.
                        ApiResult r = ApiResult.parse(result, "modify");
                        if (r.type == 1) {
                            // The in-memory user takes the new password before it is saved
                            // asynchronously, so the stored account matches the new credentials.
                            userInfo.password = newPwd;
                            AccountStore.getInstance().saveAccountAsync(context, userInfo);

                            // The view exists only to carry the success tag to the container's
                            // listener.
                            View rootView = new View(context);
                            rootView.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK);      // 修改密码成功的TAG
                            listener.onClick(rootView);
                        }
                        // The server's info text is shown for every result, whether or not it
                        // succeeded.
                        ToastUitl.ToastMessage(context, r.info);
                    }
                });
            }
        }
    }
}
