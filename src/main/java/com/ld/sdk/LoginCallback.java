/*
 * Handles a login server response. It parses the response, and a failed or phone-restricted login
 * is reported with result code 1 and a message. Otherwise it fills the saved UserInfo2 record for
 * this username with the returned identity and publishes it in LdService. It then saves the record
 * asynchronously and reports code 0 with user id, name and token.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.AccountStore;
import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.api.LoginResultCallback;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.account.data.UserInfo2;

class LoginCallback implements ApiCallBack {
    final SdkApiImpl owner;
    final LoginResultCallback callback;
    final String username;
    final String password;
    final Activity activity;

    LoginCallback(SdkApiImpl owner, LoginResultCallback callback, String username, String password, Activity activity) {
        this.owner = owner;
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onFinish(String response) {
        LoginInfo loginInfo = LoginInfo.parse(response);
        // A response that cannot be parsed is reported as a network error rather than with any
        // server text.
        if (loginInfo == null) {
            this.callback.onResult(1, null, null, null, "网络错误");
            return;
        }

        // Success needs type 1 plus both uid and token; any other combination passes the server's
        // own info text back to the caller.
        if (loginInfo.type != 1 || loginInfo.uid == null || loginInfo.token == null) {
            this.callback.onResult(1, null, null, null, loginInfo.info);
            return;
        }

        // A quickReg of "2" blocks the login even with valid credentials, with a message that the
        // user has no bound phone.
        if (loginInfo.quickReg != null && loginInfo.quickReg.equals("2")) {
            this.callback.onResult(1, null, null, null, "限制登录，用户没有绑定手机");
            return;
        }

        // The credentials the user entered are stored, not anything from the server, and the
        // username is the key used to load the existing record.
        loginInfo.userName = this.username;
        loginInfo.password = this.password;
        UserInfo2 userInfo2 = UserInfo2.load(this.activity, loginInfo.userName);
        userInfo2.userId = loginInfo.uid;
        userInfo2.token = loginInfo.token;
        userInfo2.userName = loginInfo.userName;
        userInfo2.password = loginInfo.password;
        // Auto-login is turned on only when isRegPhone equals 1; any other value turns it off.
        userInfo2.autoLogin = loginInfo.isRegPhone == 1;
        userInfo2.realName = loginInfo.realName;
        userInfo2.cardId = loginInfo.cardId;
        userInfo2.nickname = loginInfo.nickname;
        userInfo2.avatarUrl = loginInfo.portraitUrl;

        // Without hasPhone the phone already held in the loaded record is left unchanged.
        if (loginInfo.hasPhone) {
            userInfo2.phone = loginInfo.phone;
        }

        userInfo2.type = 1;
        LdService.userInfo = userInfo2;
        if (LdService.userInfo != null) {
            AccountStore.getInstance().saveAccountAsync(this.activity, LdService.userInfo);
            this.callback.onResult(0, LdService.userInfo.userId, LdService.userInfo.userName, LdService.userInfo.token, "登录成功");
            // The flag is set after onResult returns, so code run inside the callback still sees
            // the previous loggedIn value.
            LdService.loggedIn = true;
        }
    }
}
