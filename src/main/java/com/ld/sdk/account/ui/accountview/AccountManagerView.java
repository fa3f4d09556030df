/*
 * Account management page inflated from ld_account_manager. The password and ID-verification
 * entries carry fixed UserCenterPopupWindow operation tags, while the phone entry's label and tag
 * depend on whether the current user has a phone. Every click goes to the listener given to the
 * constructor, which reads the tag.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.common.util.GetResouesId;

/**
 * 账号管理: 修改密码, 绑定/换绑手机, 实名认证
 */
public class AccountManagerView extends BaseAccountView {
    private final TextView phoneView;

    public AccountManagerView(Activity activity, OnClickListener listener) {
        super(activity);
        LayoutInflater.from(activity).inflate(GetResouesId.getId(activity, "ld_account_manager", "layout"), this);
        TextView passwordView = (TextView) findViewById(GetResouesId.getId(activity, "manager_modify_pwd", "id"));
        passwordView.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD);
        passwordView.setOnClickListener(listener);
        TextView verifyView = (TextView) findViewById(GetResouesId.getId(activity, "manager_verify", "id"));
        verifyView.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD);
        verifyView.setOnClickListener(listener);
        phoneView = (TextView) findViewById(GetResouesId.getId(activity, "manager_phone", "id"));
        phoneView.setOnClickListener(listener);
        // resetView must run again for the phone entry to reflect a later change to
        // LdService.userInfo.
        resetView();
    }

    @Override
    public String getTitle() {
        return "账号管理";
    }

    @Override
    public void resetView() {
        // No user, or an empty phone, counts as unbound and gives 绑定手机 with the bind tag.
        boolean bound = LdService.userInfo != null && !TextUtils.isEmpty(LdService.userInfo.phone);
        phoneView.setText(bound ? "更换手机" : "绑定手机");
        phoneView.setTag(bound ? UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_CHANGE_PHONE : UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BIND_PHONE);
    }
}
