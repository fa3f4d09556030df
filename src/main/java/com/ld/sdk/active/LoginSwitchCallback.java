/*
 * Wraps a LoginCallBack for logins that may switch accounts. On status 0 it compares the new uid
 * with the model's mUid. Only on a change does it update the activity's intent and forward to the
 * wrapped callback. On any success it then notifies switchAccountCallback, if set.
 */
package com.ld.sdk.active;

import android.app.Activity;
import android.content.Intent;

import com.ld.sdk.PrilaLorManger;
import com.ld.sdk.LdUserInfo;
import com.ld.sdk.account.api.LoginCallBack;

class LoginSwitchCallback implements LoginCallBack {
    final ActiveModel activeModel;
    final Activity activity;
    final LoginCallBack loginCallback;

    LoginSwitchCallback(ActiveModel model, Activity activity, LoginCallBack callback) {
        this.activeModel = model;
        this.activity = activity;
        loginCallback = callback;
    }

    @Override
    public void callback(int statusCode, String uid, String name,
                         String token, String param) {
        // A non-zero status reaches neither callback.
        if (statusCode == 0) {
            // 判断账号是否要进行切换了,如果相同则不回调loginCallback
            if (activeModel.mUid == null || !uid.equals(activeModel.mUid)) {
                Intent intent = activity.getIntent();
                LdUserInfo userInfo = PrilaLorManger.getInstance().getUserInfo();
                // Intent extras are rewritten only when PrilaLorManger returns user info, while
                // the wrapped callback fires either way.
                if (userInfo != null) {
                    intent.putExtra("username", userInfo.username);
                    intent.putExtra("uid", uid);
                    intent.putExtra("token", token);
                    activity.setIntent(intent);
                }
                if (loginCallback != null)
                    loginCallback.callback(statusCode, uid, name, token, param);
            }
            if (activeModel.switchAccountCallback != null) {
                activeModel.switchAccountCallback.callback(statusCode, uid, name, token, param);
            }
        }
    }
}
