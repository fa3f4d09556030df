/*
 * Base for the stacked account screens: each subclass gets a root view inflated from a layout
 * found by name, plus shared handling of login and registration replies. handleRegisterResult logs
 * in with the new credentials, and its callback feeds the reply back into handleLoginResult.
 * handleLoginResult stores the user in LdService and picks the next step. Some next steps are
 * delivered as synthetic clicks on a throwaway tagged view, so they reach the same click listener
 * as real buttons.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ld.sdk.DataReport;
import com.ld.sdk.LdService;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.account.data.RegisterInfo;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.account.ui.dialog.VerifyIdCardDialog;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.report.RegInfo;

public class AccountView {
    public View view;

    public AccountView(Activity activity, String layoutName) {
        inflateLayout(activity, layoutName);
    }

    /**
     * Gives the screen an empty placeholder view instead of an inflated layout.
     */
    public AccountView(Context context) {
        this.view = new View(context);
    }

    private void inflateLayout(Activity activity, String layoutName) {
        // The layout is resolved by name at runtime in the host package, so the name must match a
        // layout resource there.
        int layoutId = activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
        this.view = LayoutInflater.from(activity).inflate(layoutId, null);
    }

    /**
     * Runs the listener as if a view tagged 50 had been clicked; the view is never attached and
     * exists only to carry the tag.
     */
    protected void dispatchTagClick(Context context, View.OnClickListener listener) {
        View tagView = new View(context);
        tagView.setTag(50);
        tagView.setOnClickListener(listener);
        tagView.performClick();
    }

    /**
     * Returns true only when the reply counts as a successful login; AutoLoginTask goes back when
     * it is false. On success exactly one follow-up step runs, chosen in this order:
     * quick-register flag, phone verification, missing ID card, image verification, then the
     * default action.
     */
    public boolean handleLoginResult(Activity activity, int resultType, LoginInfo loginInfo, View.OnClickListener listener) {
        boolean isValid = false;
        // Success needs type 1 and non-null uid, token, userName and password; anything else only
        // shows a failure toast built from the reply's info text.
        if (loginInfo.type == 1 && loginInfo.uid != null && loginInfo.token != null && loginInfo.userName != null && loginInfo.password != null) {
            isValid = true;
            // Starts from the record stored for this user name, so fields not overwritten below
            // keep their saved values.
            UserInfo2 userInfo = UserInfo2.load(activity, loginInfo.userName);
            userInfo.userId = loginInfo.uid;
            userInfo.token = loginInfo.token;
            userInfo.userName = loginInfo.userName;
            userInfo.password = loginInfo.password;
            userInfo.autoLogin = loginInfo.isRegPhone == 1;
            userInfo.realName = loginInfo.realName;
            userInfo.cardId = loginInfo.cardId;
            userInfo.nickname = loginInfo.nickname;
            userInfo.avatarUrl = loginInfo.portraitUrl;
            userInfo.level = loginInfo.verifyId;
            // Without a phone in the reply, the stored phone is kept rather than cleared.
            if (loginInfo.hasPhone) {
                userInfo.phone = loginInfo.phone;
            }
            userInfo.type = 1;
            // Result types 1 and 2, used by the account and quick registration callbacks, reset
            // status to 0; 0, 3 and 4 leave it as loaded.
            if (resultType == 2 || resultType == 1) {
                userInfo.status = 0;
            }
            LdService.userInfo = userInfo;
            if (loginInfo.pushInfo != null) {
                LdService.pushInfo = loginInfo.pushInfo;
            }
            // loginFlag "1" reports a registration; result type 4 picks the first method label,
            // any other value the second.
            if (loginInfo.loginFlag != null && loginInfo.loginFlag.equals("1")) {
                RegInfo regInfo = new RegInfo();
                regInfo.account = userInfo.userName;
                regInfo.password = userInfo.password;
                regInfo.isSuccess = true;
                regInfo.method = resultType == 4 ? "手机注册" : "账号注册";
                DataReport.getInstance().setRegister(regInfo);
            }
            if (loginInfo.quickReg != null && loginInfo.quickReg.equals("2")) {
                dispatchTagClick(activity, listener);
            } else if (loginInfo.verifyPhone != null && loginInfo.verifyPhone.equals("1")) {
                // With no phone on record, the user is sent to a new LoginActivity with code 42.
                // The verified flag marks this so BindPhoneView.updateBackState can retag its back
                // area once.
                if (userInfo.phone == null || userInfo.phone.equals("")) {
                    // Only a LoginActivity host is finished; any other activity stays open under
                    // the new one.
                    if (activity instanceof LoginActivity) {
                        activity.finish();
                    }
                    userInfo.verified = true;
                    LoginActivity.launch(activity, 42);
                } else {
                    // A phone is already known, so the listener gets a click tagged 60 instead.
                    dispatchSecondaryClick(activity, listener);
                }
            } else if (loginInfo.verifyId == 1 && (loginInfo.cardId == null || loginInfo.cardId.equals(""))) {
                new VerifyIdCardDialog(activity, 1, loginInfo, listener, null);
            } else if (LdService.sdkConfig.verifyImg == 1) {
                new ResultDialogView(activity, LdService.sdkConfig.verifyImgUrl, resultType, loginInfo, listener);
            } else {
                AccountHelper.performAction(resultType, activity, loginInfo.info, listener);
            }
        } else {
            AccountHelper.showToast(activity, "登录失败，" + loginInfo.info);
        }
        return isValid;
    }

    /**
     * Returns true when the registration succeeded and a follow-up login was started. The login
     * reply arrives later in RegisterLoginCallback with the same result type and listener.
     */
    protected boolean handleRegisterResult(Activity activity, int resultType, RegisterInfo registerInfo, View.OnClickListener listener) {
        boolean isValid = false;
        if (registerInfo.type == 1 && registerInfo.username != null && registerInfo.pwd != null) {
            isValid = true;
            Dialog dialog = DialogHelper.showProgress(activity, "注册成功，自动登录中...", false);
            AccountApi.getInstance(activity).login(registerInfo.username, registerInfo.pwd, new RegisterLoginCallback(this, dialog, registerInfo, activity, resultType, listener));
        } else {
            AccountHelper.showToast(activity, registerInfo.info);
        }
        return isValid;
    }

    /**
     * Same as dispatchTagClick but with tag 60.
     */
    protected void dispatchSecondaryClick(Context context, View.OnClickListener listener) {
        View tagView = new View(context);
        tagView.setTag(60);
        tagView.setOnClickListener(listener);
        tagView.performClick();
    }
}
