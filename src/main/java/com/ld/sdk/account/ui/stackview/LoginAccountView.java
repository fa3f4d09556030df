/*
 * Drives the account login screen: it loads the stored account list, fills the fields from the
 * current user in LdService, and sends the forgot-password, login, register and account-selector
 * taps to a listener the caller supplies. Login and quick registration each show a modal progress
 * dialog, then hand the request to AccountApi with a callback that keeps a reference to this view.
 * The account dropdown is a PopupWindow that toggleDropdown shows under the username row or
 * dismisses. The arrow icon is hidden when the list is empty or holds only the current user's
 * name.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.account.adapter.AccountListAdapter;
import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.AccountStore;
import com.ld.sdk.account.data.NameValue;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.GetResouesId;

import java.util.List;

public class LoginAccountView extends AccountView{
    EditText usernameEdit;
    EditText passwordEdit;
    RelativeLayout usernameLayout;
    ImageView arrowIcon;
    Button loginButton;
    /**
     * Raw list from AccountStore whose entries are cast to NameValue and compared by their name
     * field, so every item must be a NameValue.
     */
    List accountList;
    /**
     * Null until showAccountDropdown runs, and while it is null toggleDropdown skips the show and
     * dismiss step.
     */
    PopupWindow accountPopup;
    Activity activity;

    /**
     * Both edit fields share this one listener, so Enter in either of them starts a login.
     */
    private TextView.OnEditorActionListener editorListener = new LoginEditorListener(this);
    View.OnClickListener clickListener;

    public LoginAccountView(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_login_account");
        this.clickListener = clickListener;
        initViews(activity, clickListener);
    }

    private void initViews(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        usernameLayout = (RelativeLayout) this.view.findViewById(GetResouesId.getId(activity, "login_account_username_layout", "id"));
        passwordEdit = (EditText) this.view.findViewById(GetResouesId.getId(activity, "login_account_password", "id"));
        usernameEdit = (EditText) this.view.findViewById(GetResouesId.getId(activity, "login_account_username", "id"));
        TextView textView = (TextView) this.view.findViewById(GetResouesId.getId(activity, "login_account_forget_password", "id"));
        loginButton = (Button) this.view.findViewById(GetResouesId.getId(activity, "login_account_login", "id"));
        Button button = (Button) this.view.findViewById(GetResouesId.getId(activity, "login_account_register", "id"));
        RelativeLayout layout = (RelativeLayout) this.view.findViewById(GetResouesId.getId(activity, "login_account_select_chick", "id"));
        arrowIcon = (ImageView) this.view.findViewById(GetResouesId.getId(activity, "login_account_select", "id"));
        textView.setTag(Integer.valueOf(4));
        textView.setOnClickListener(clickListener);
        loginButton.setTag(Integer.valueOf(5));
        loginButton.setOnClickListener(clickListener);
        button.setTag(Integer.valueOf(8));
        button.setOnClickListener(clickListener);
        layout.setTag(Integer.valueOf(3));
        layout.setOnClickListener(clickListener);
        // Hidden at first; showAccountDropdown and toggleDropdown later decide, from accountList,
        // whether it is shown.
        arrowIcon.setVisibility(View.INVISIBLE);
        // Sets accountList before the dropdown task is posted, because showAccountDropdown passes
        // that field to its adapter.
        refreshAccounts();
        postShowDropdown(activity);
        passwordEdit.setOnEditorActionListener(editorListener);
        usernameEdit.setOnEditorActionListener(editorListener);
        initVersionText(activity);
    }

    /**
     * Inflates the list layout, binds an adapter over accountList with clear and item-click
     * handlers, sets the arrow visibility, then creates a focusable popup of width pop_width whose
     * height follows its content; it does not show the popup.
     */
    final void showAccountDropdown(Activity activity, int pop_width, int pop_height) {
        View v = LayoutInflater.from(activity).inflate(GetResouesId.getId(activity, "ld_login_select", "layout"), null);
        ListView listView = (ListView) v.findViewById(GetResouesId.getId(activity, "login_select_list_view", "id"));
        AccountListAdapter adapter = new AccountListAdapter(activity, accountList);
        adapter.setOnClearListener(new AccountDropdownListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AccountItemClickListener(this));
        if (accountList == null || accountList.isEmpty()) {
            arrowIcon.setVisibility(View.INVISIBLE);
        } else {
            arrowIcon.setVisibility(View.VISIBLE);
            // Example: a list holding one entry whose name equals LdService.userInfo.userName
            // leaves nothing else to pick, so the arrow is hidden again; with two entries it stays
            // visible.
            if (accountList.size() == 1 && LdService.userInfo != null && LdService.userInfo.userName != null &&
                LdService.userInfo.userName.equals(((NameValue) accountList.get(0)).name)) {
                arrowIcon.setVisibility(View.INVISIBLE);
            }
        }
        accountPopup = new PopupWindow(v, pop_width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = activity.getResources().getDrawable(GetResouesId.getId(activity, "ld_login_select_item_bg", "drawable"));
        accountPopup.setBackgroundDrawable(drawable);
        accountPopup.setOnDismissListener(new DismissArrowListener(this, activity));
    }

    /**
     * 初始化版本textview添加点击跳转事件
     */
    private void initVersionText(Context context) {
        TextView versionText = (TextView) this.view.findViewById(GetResouesId.getId(context, "ld_login_account_version_tv", "id"));
        // With a null config or an empty bbsUrl the label only shows the fixed version text and
        // gets no click listener; otherwise it becomes a small blue underlined link to bbsUrl.
        if (LdService.sdkConfig == null || LdService.sdkConfig.bbsUrl == null || LdService.sdkConfig.bbsUrl.equals("")) {
            versionText.setText("当前版本: V2.2.5");
            return;
        }
        versionText.setText("不开模拟器也可以玩游戏，快来星河圈APP！");
        versionText.setTextSize(9.0f);
        versionText.setTextColor(Color.parseColor("#0099FF"));
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing, so
        // the next line turns it back on.
        versionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        versionText.getPaint().setAntiAlias(true);
        versionText.setOnClickListener(new OpenBrowserListener(this));
    }

    private void postShowDropdown(Activity activity) {
        // View.post runs the task in a later UI-thread message, after the view is attached,
        // instead of during construction.
        usernameLayout.post(new DropdownPositionTask(this, activity));
    }

    /**
     * Reloads the stored list, and when a current user exists, overwrites both fields with that
     * user's name and password; it does not rebuild accountPopup.
     */
    public void refreshAccounts() {
        accountList = AccountStore.getInstance().loadUserList();
        if (LdService.userInfo != null && this.usernameEdit != null && this.passwordEdit != null) {
            usernameEdit.setText(LdService.userInfo.userName);
            passwordEdit.setText(LdService.userInfo.password);
        }
    }

    public void login(Activity activity) {
        // Only the username is trimmed; the password is sent exactly as typed, spaces included.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        Dialog progressDialog = DialogHelper.showProgress(activity, "账号登录中", false);
        AccountApi.getInstance(activity).login(username, password, new AccountLoginCallback(this, progressDialog, username, password, activity));
    }

    /**
     * Re-evaluates the arrow on every tap, then flips the popup: if it is showing, swaps in the
     * down arrow and dismisses it; otherwise swaps in the up arrow and anchors it below the
     * username row. A null or empty list returns before the popup is touched.
     */
    public void toggleDropdown(Context context) {
        if (accountList == null || accountList.isEmpty()) {
            arrowIcon.setVisibility(View.INVISIBLE);
            return;
        }
        arrowIcon.setVisibility(View.VISIBLE);
        if (accountList.size() == 1 && LdService.userInfo != null && LdService.userInfo.userName != null &&
            LdService.userInfo.userName.equals(((NameValue) accountList.get(0)).name)) {
            arrowIcon.setVisibility(View.INVISIBLE);
        }
        if (accountPopup != null) {
            if (accountPopup.isShowing()) {
                arrowIcon.setImageResource(GetResouesId.getId(context, "ld_login_register_arrow_down", "drawable"));
                accountPopup.dismiss();
            } else {
                arrowIcon.setImageResource(GetResouesId.getId(context, "ld_login_register_arrow_up", "drawable"));
                accountPopup.showAsDropDown(usernameLayout);
            }
        }
    }

    public void quickRegister(Activity activity) {
        Dialog progressDialog = DialogHelper.showProgress(activity, "快速注册中", false);
        AccountApi.getInstance(activity).register(new QuickRegisterCallback(this, progressDialog, activity));
    }
}
