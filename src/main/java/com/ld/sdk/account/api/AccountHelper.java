/*
 * Static helpers for the login, registration and phone-binding screens. Validators check input in
 * a fixed order and toast only the first rule that fails. Result handlers treat a server type of 1
 * as success and toast the server's info otherwise, with a null result shown as a network error.
 * On success they update the shared LdService.userInfo, finish the login, start the SMS button
 * countdown, or pass control to the caller's listener. That hand-off builds a detached View, tags
 * it 31 or 42 and clicks it, so the listener chooses the next screen from the tag.
 */
package com.ld.sdk.account.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ld.sdk.LdService;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.data.ApiResult;
import com.ld.sdk.account.data.VerifyInfo;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.common.util.Utils;

public class AccountHelper {
    /**
     * Seconds left on the SMS button. It is static, so every screen using this class shares one
     * value. startCountdown sets it to 60 and resetCountdown sets it to 0.
     */
    static int countdown = 60;

    public static void resetCountdown() {
        countdown = 0;
    }

    /**
     * Types 3 and 4 always finish the login. For any other type, the login finishes only when the
     * type is not 1 or 2 and the user has a non-empty phone or status 1. Otherwise a tag-31 click
     * goes to the listener. For example, type 5 with phone "" and status 0 clicks with tag 31 and
     * no id, while type 2 clicks with the id_show_password id set.
     */
    public static void performAction(int type, Activity activity, String message, View.OnClickListener listener) {
        if (type == 3 || type == 4) {
            onLoginSuccess(activity, message);
        } else {
            // Types 1 and 2 always go through the click handler
            boolean hasPhone = type != 1 && type != 2 &&
                    ((LdService.userInfo.phone != null && !LdService.userInfo.phone.equals("")) ||
                    LdService.userInfo.status == 1);

            if (hasPhone) {
                onLoginSuccess(activity, message);
            } else {
                // The View is never added to a layout and only carries the tag and id.
                // performClick calls the listener synchronously before this method returns.
                View view = new View(activity);
                if (type == 1 || type == 2) {
                    view.setId(GetResouesId.getId(activity, "id_show_password", "id"));
                }
                view.setTag(31);
                view.setOnClickListener(listener);
                view.performClick();
            }
        }
    }

    public static void showToast(Activity activity, String message) {
        if (message != null) {
            ToastUitl.ToastMessage(activity, message);
        }
    }

    /**
     * Greys out and disables the view, shows "(60s)", and schedules SmsCountdown to run one second
     * later on the view's thread. The toast then shows the server message.
     */
    public static void startCountdown(TextView view, String message) {
        countdown = 60;
        view.setTextColor(Color.parseColor("#a9aba9"));
        view.setClickable(false);
        view.setText("已发送 (" + countdown + "s)");
        view.postDelayed(new SmsCountdown(view), 1000);
        ToastUitl.ToastMessage(view.getContext(), message);
    }

    public static boolean checkAgreement(Activity activity, CheckBox box) {
        if (!box.isChecked()) {
            ToastUitl.ToastMessage(activity, "请勾选<云帆用户服务协议>");
            return false;
        }
        return true;
    }

    /**
     * Starts the countdown only on type 1. For any other type it toasts result.info, which does
     * nothing if info is null.
     */
    public static boolean handleApiResult(Activity activity, ApiResult result, TextView view) {
        if (result.type != 1) {
            showToast(activity, result.info);
            return false;
        } else {
            startCountdown(view, result.info);
            return true;
        }
    }

    /**
     * Success hands control to the listener with tag 42. Null and failed results return false
     * without calling it.
     */
    public static boolean handleServerResult(Activity activity, VerifyInfo verifyInfo, View.OnClickListener listener) {
        if (verifyInfo == null) {
            showToast(activity, "网络错误！");
            return false;
        } else if (verifyInfo.type != 1) {
            showToast(activity, verifyInfo.info);
            return false;
        } else {
            View view = new View(activity);
            view.setTag(42);
            view.setOnClickListener(listener);
            view.performClick();
            return true;
        }
    }

    /**
     * On success it stores the given message as the user's password and saves the account in the
     * background. It does not report the login or close the activity.
     */
    public static boolean saveAndLogin(Activity activity, String message, VerifyInfo verifyInfo, View.OnClickListener listener) {
        if (verifyInfo == null) {
            showToast(activity, "网络错误！");
            return false;
        } else if (verifyInfo.type != 1) {
            showToast(activity, verifyInfo.info);
            return false;
        } else {
            LdService.userInfo.password = message;
            AccountStore.getInstance().saveAccountAsync(activity, LdService.userInfo);
            return true;
        }
    }

    public static boolean validateAccount(Activity activity, String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUitl.ToastMessage(activity, "用户名密码不能为空");
            return false;
        } else if ("_".equals(String.valueOf(username.charAt(0)))) {
            ToastUitl.ToastMessage(activity, "用户名不能以_开头");
            return false;
        } else if (!Utils.usernameValidationForRegister(username)) {
            ToastUitl.ToastMessage(activity, "用户名需为5-20位字母与数字组合");
            return false;
        } else if (!Utils.passwordValidation(password)) {
            ToastUitl.ToastMessage(activity, "登录密码需为6-20位字母或数字");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks run in the order empty phone, empty code, phone format, password rule, so a user with
     * several errors sees only the first one.
     */
    public static boolean validatePhoneRegister(Activity activity, String phone, String password, String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.ToastMessage(activity, "手机号不能为空");
            return false;
        } else if (TextUtils.isEmpty(code)) {
            ToastUitl.ToastMessage(activity, "验证码不能为空");
            return false;
        } else if (!Utils.phoneValidation(phone)) {
            ToastUitl.ToastMessage(activity, "手机号格式错误");
            return false;
        } else if (!Utils.passwordValidation(password)) {
            ToastUitl.ToastMessage(activity, "登录密码需为6-20位字母或数字");
            return false;
        } else {
            return true;
        }
    }

    public static boolean validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUitl.ToastMessage(context, "密码不能为空");
            return false;
        } else if (!Utils.passwordValidation(password)) {
            ToastUitl.ToastMessage(context, "登录密码需为6-20位字母或数字");
            return false;
        } else {
            return true;
        }
    }

    public static boolean validatePhone(Activity activity, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.ToastMessage(activity, "手机号不能为空");
            return false;
        } else if (!Utils.phoneValidation(phone)) {
            ToastUitl.ToastMessage(activity, "手机号格式错误");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Marks the phone as bound (status 1) before onLoginSuccess, so the saved account and the
     * callback both see the new phone.
     */
    public static boolean handlePhoneBind(Activity activity, String phone, VerifyInfo verifyInfo, View.OnClickListener listener) {
        if (verifyInfo == null) {
            showToast(activity, "网络错误！");
            return false;
        } else if (verifyInfo.type != 1) {
            showToast(activity, verifyInfo.info);
            return false;
        } else {
            LdService.userInfo.phone = phone;
            LdService.userInfo.status = 1;
            onLoginSuccess(activity, verifyInfo.info);
            return true;
        }
    }

    public static boolean validatePhoneCode(Activity activity, String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.ToastMessage(activity, "手机号不能为空");
            return false;
        } else if (TextUtils.isEmpty(code)) {
            ToastUitl.ToastMessage(activity, "验证码不能为空");
            return false;
        } else if (!Utils.phoneValidation(phone)) {
            ToastUitl.ToastMessage(activity, "手机号格式错误");
            return false;
        } else {
            return true;
        }
    }

    /**
     * On a non-null userInfo it saves the account, reports code 0 with userId, userName and token
     * to the login callback, and sets loggedIn. Only a LoginActivity is finished, so other hosts
     * stay open.
     */
    public static void onLoginSuccess(Activity activity, String info) {
        if (info != null) {
            ToastUitl.ToastMessage(activity, info);
        }
        if (LdService.userInfo != null) {
            AccountStore.getInstance().saveAccountAsync(activity, LdService.userInfo);
            LdService.loginResultCallback.onResult(0, LdService.userInfo.userId, LdService.userInfo.userName,
                    LdService.userInfo.token, "登录成功");
            LdService.loggedIn = true;
        }
        if (activity instanceof LoginActivity) {
            activity.finish();
        }
    }

    /**
     * Same success bookkeeping as handlePhoneBind. Instead of the login callback, it passes the
     * result to LoginActivity.handleResult, with type always 1 at that point.
     */
    public static boolean handleBindResult(Activity activity, String phone, VerifyInfo verifyInfo, View.OnClickListener listener) {
        if (verifyInfo == null) {
            showToast(activity, "网络错误！");
            return false;
        } else if (verifyInfo.type != 1) {
            showToast(activity, verifyInfo.info);
            return false;
        } else {
            LdService.userInfo.phone = phone;
            LdService.userInfo.status = 1;
            if (verifyInfo.info != null) {
                ToastUitl.ToastMessage(activity, verifyInfo.info);
            }
            if (LdService.userInfo != null) {
                AccountStore.getInstance().saveAccountAsync(activity, LdService.userInfo);
            }
            LoginActivity.handleResult(activity, verifyInfo.type, verifyInfo.info);
            return true;
        }
    }
}
