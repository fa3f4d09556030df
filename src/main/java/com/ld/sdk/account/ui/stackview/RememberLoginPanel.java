/*
 * Shown after login to suggest binding a phone number. It displays the account name, plus the
 * password when showPassword is set, and a "don't remind me" checkbox that also toggles when its
 * label is tapped. A bind-phone button tagged 42 goes to the caller's listener, and an enter-game
 * button is handled by RememberLoginListener.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.common.util.GetResouesId;

/**
 * 登录后提示绑定手机: 可去绑定, 或勾选"不再提醒"后进入游戏; 注册后同时显示账号密码
 */
public class RememberLoginPanel extends AccountView {
    CheckBox checkBox;

    public RememberLoginPanel(Activity activity, View.OnClickListener listener, boolean showPassword) {
        super(activity, "ld_remember_login");
        checkBox = (CheckBox) view.findViewById(GetResouesId.getId(activity, "remember_checkbox", "id"));
        view.findViewById(GetResouesId.getId(activity, "remember_checkbox_text", "id")).setOnClickListener(new CheckboxToggleListener(this));
        TextView accountText = (TextView) view.findViewById(GetResouesId.getId(activity, "remember_account_tv", "id"));
        // LdService.userInfo must be set before this panel is built. When showPassword is true,
        // the password is added on a second line.
        accountText.setText("账号: " + LdService.userInfo.userName + (showPassword ? "\n密码: " + LdService.userInfo.password : ""));
        Button bindButton = (Button) view.findViewById(GetResouesId.getId(activity, "remember_bind_phone", "id"));
        // Tag 42 tells the shared listener that this is the bind-phone action.
        bindButton.setTag(42);
        bindButton.setOnClickListener(listener);
        view.findViewById(GetResouesId.getId(activity, "remember_enter_game", "id")).setOnClickListener(new RememberLoginListener(this, activity));
    }
}
