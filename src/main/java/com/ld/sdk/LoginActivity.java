/*
 * Login screen that keeps a stack of AccountView pages in one FrameLayout and shows only the top
 * page. onCreate picks the first page from the intent extra and LdService state. Pages send clicks
 * back to onClick, which reads each view's Integer tag to push a page, call into the page on top,
 * or close. The back key and tag 11 pop the stack and fall back to the login form before closing.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ld.sdk.account.ui.stackview.AccountView;
import com.ld.sdk.account.ui.stackview.AgreementView;
import com.ld.sdk.account.ui.stackview.BindPhoneView;
import com.ld.sdk.account.ui.stackview.FastRegisterView;
import com.ld.sdk.account.ui.stackview.FindPasswordView;
import com.ld.sdk.account.ui.stackview.LoginAccountView;
import com.ld.sdk.account.ui.stackview.LoginCompleteView;
import com.ld.sdk.account.ui.stackview.PhoneRegisterView;
import com.ld.sdk.account.ui.stackview.PhoneVerifyView;
import com.ld.sdk.account.ui.stackview.RegisterView;
import com.ld.sdk.account.ui.stackview.RememberLoginPanel;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面: 各个页面 (AccountView) 叠在一起, 页面上的按钮以 Integer tag 交给这里处理
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private static final String EXTRA_PAGE = "page";
    /**
     * The last entry is the page on screen; pages below keep their state for going back.
     */
    private final List<AccountView> stack = new ArrayList<>();
    private FrameLayout container;
    private LoginAccountView loginAccountView;

    public static void launch(Activity activity, int page) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(EXTRA_PAGE, page));
    }

    /**
     * Closes only for type 1 when the activity is a LoginActivity; anything else is ignored.
     */
    public static void handleResult(Activity activity, int type, String info) {
        if (type == 1 && activity instanceof LoginActivity) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        int page = getIntent().getIntExtra(EXTRA_PAGE, 0);
        // Order of choice: page 42 opens phone binding; otherwise a pending auto-login with a
        // stored password shows LoginCompleteView, no stored user with quickReg 1 shows
        // FastRegisterView, and anything else shows the login form.
        if (page == 42) {
            // rebindMode is the opposite of verified, so a verified user gets false.
            boolean forced = LdService.userInfo != null && LdService.userInfo.verified;
            showBindPhone(!forced, false);
        } else if (LdService.autoLoginPending && LdService.userInfo != null && !TextUtils.isEmpty(LdService.userInfo.password)) {
            push(new LoginCompleteView(this, this));
        } else if (LdService.userInfo == null && LdService.sdkConfig != null && LdService.sdkConfig.quickReg == 1) {
            push(new FastRegisterView(this, this));
        } else {
            push(loginAccountView());
        }
    }

    /**
     * One LoginAccountView is reused per activity, so its input survives going back to it.
     */
    private LoginAccountView loginAccountView() {
        if (loginAccountView == null) {
            loginAccountView = new LoginAccountView(this, this);
        }
        return loginAccountView;
    }

    private AccountView top() {
        // push and back keep at least one page once onCreate has run.
        return stack.get(stack.size() - 1);
    }

    private void push(AccountView page) {
        stack.add(page);
        show(page);
    }

    private void show(AccountView page) {
        container.removeAllViews();
        // A View that has a parent cannot be added again, and the reused login form may still be
        // attached.
        if (page.view.getParent() != null) {
            ((ViewGroup) page.view.getParent()).removeView(page.view);
        }
        container.addView(page.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Pops one page. A lone page other than the login form is swapped for it, and a lone login
     * form closes the screen. Example: [FastRegisterView] becomes [LoginAccountView], then a
     * second back finishes.
     */
    private void back() {
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
            show(top());
        } else if (!(top() instanceof LoginAccountView)) {
            stack.clear();
            push(loginAccountView());
        } else {
            finish();
        }
    }

    private void showBindPhone(boolean rebindMode, boolean hideBack) {
        BindPhoneView bindPhoneView = new BindPhoneView(this, this);
        bindPhoneView.updateBackState(this, rebindMode, hideBack);
        push(bindPhoneView);
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        // Several cases cast top() to one page type, so those tags must sit only on views of the
        // page on top.
        switch ((Integer) v.getTag()) {
            case 1:
                ((LoginCompleteView) top()).cancel();
                // Clearing the flag stops a later launch from showing auto-login; the stack resets
                // to the login form.
                LdService.autoLoginPending = false;
                stack.clear();
                push(loginAccountView());
                break;
            case 3:
                loginAccountView().toggleDropdown(this);
                break;
            case 4:
                push(new FindPasswordView(this, this));
                break;
            case 5:
                loginAccountView().login(this);
                break;
            case 6:
                push(new RegisterView(this, this));
                break;
            case 8:
                push(new PhoneRegisterView(this, this));
                break;
            case 10:
                ((RegisterView) top()).register(this);
                break;
            case 11:
                back();
                break;
            case 12:
                // Tag 12 is shared: the phone-register page sends its code, and any other top page
                // is treated as BindPhoneView.
                if (top() instanceof PhoneRegisterView) {
                    ((PhoneRegisterView) top()).sendVerifyCode(this);
                } else {
                    ((BindPhoneView) top()).requestCode(this);
                }
                break;
            case 14:
                ((PhoneRegisterView) top()).registerByPhone(this);
                break;
            case 25:
                loginAccountView().quickRegister(this);
                break;
            case 27:
                ((BindPhoneView) top()).submitBind(this, this);
                break;
            case 31:
                // The panel gets true only when the clicked view is id_show_password.
                push(new RememberLoginPanel(this, this, v.getId() == GetResouesId.getId(this, "id_show_password", "id")));
                break;
            case 33:
                AgreementView agreementView = new AgreementView(this, this);
                agreementView.bindAgreementListener(this, this, v.getId());
                push(agreementView);
                break;
            case 42:
                showBindPhone(false, false);
                break;
            case 50:
                ToastUitl.ToastMessage(this, "限制登录，请先绑定手机");
                // Same page as tag 42 but with hideBack set.
                showBindPhone(false, true);
                break;
            case 60:
                push(new PhoneVerifyView(this, this));
                break;
            // Tags 40 and 70 close the screen without touching the stack.
            case 40:
            case 70:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back(), so it pops pages instead of finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
