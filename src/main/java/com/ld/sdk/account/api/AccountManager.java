package com.ld.sdk.account.api;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.LdService;
import com.ld.sdk.account.data.Message2;
import com.ld.sdk.account.data.MessageList;
import com.ld.sdk.account.info.usercenter.UserCenter;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountManager{

    private static AccountManager instance;

    private static final Object lock = new Object ();

    UserCenter   loginConfig;

    MessageList userInfo;

    public static AccountManager getInstance (){
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AccountManager ();
                }
            }
        }
        return instance;
    }

    private AccountManager (){
    }

    // Shows the red dot unless the current message ids match the stored ones
    final void refreshRedDot (Activity activity){
        if (activity == null || activity.isFinishing ()) {
            return;
        }

        FlyingBall.getInstance ().hideRedDot ();
        if (userInfo.type != 1) {
            return;
        }

        if (userInfo.messages == null || userInfo.messages.size () <= 0) {
            return;
        }

        PreferenceHelper helper = PreferenceHelper.getInstance ();
        final Set msgSet = helper.getStringSet (activity, "msgSet");

        if (msgSet == null) {
            FlyingBall.getInstance ().displayRedDot (true, true);
            return;
        }

        Set set = new HashSet ();
        for (Message2 message : (List<Message2>) userInfo.messages) {
            set.add (String.valueOf (message.id));
        }

        if (msgSet.equals (set)) {
            return;
        }

        FlyingBall.getInstance ().displayRedDot (true, true);
    }

    public void checkLogin(final Activity activity, final UserInfoCallback callback) {
        if (LdService.sdkConfig == null || !LdService.isInit) {
            if (callback != null) {
                callback.onUserInfo (null);
            }
            return;
        }

        if (callback != null && userInfo != null) {
            callback.onUserInfo (userInfo);
            refreshRedDot (activity);
        }

        AccountApi.getInstance (activity).getMessageList (LdService.userInfo.userId, LdService.userInfo.token, new MessageListCallBack (this, callback, activity));
    }

    public void verifyAccount(final Context context, final AccountListener listener) {
        if (LdService.sdkConfig == null || !LdService.isInit) {
            return;
        }

        AccountApi.getInstance (context).getUserCenter (context.getPackageName (), LdService.userInfo.userName, LdService.userInfo.token, new ConfigCallBack (this, listener));
    }

    public UserCenter getConfig() {
        return this.loginConfig;
    }

    public MessageList getUserInfo() {
        return this.userInfo;
    }

    public List getCouponList() {
        return this.loginConfig != null ? this.loginConfig.coupons : null;
    }

    public List getPackageList() {
        return this.loginConfig != null ? this.loginConfig.packages : null;
    }

    public List getOrderList() {
        return this.loginConfig != null ? this.loginConfig.orders : null;
    }
}
