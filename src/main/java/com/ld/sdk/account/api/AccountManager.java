package com.ld.sdk.account.api;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.LdService;
import com.ld.sdk.account.data.Message;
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

    UserCenter   userCenter;

    MessageList messageList;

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
        if (messageList.type != 1) {
            return;
        }

        if (messageList.messages == null || messageList.messages.size () <= 0) {
            return;
        }

        PreferenceHelper helper = PreferenceHelper.getInstance ();
        final Set msgSet = helper.getStringSet (activity, "msgSet");

        if (msgSet == null) {
            FlyingBall.getInstance ().displayRedDot (true, true);
            return;
        }

        Set set = new HashSet ();
        for (Message message : (List<Message>) messageList.messages) {
            set.add (String.valueOf (message.id));
        }

        if (msgSet.equals (set)) {
            return;
        }

        FlyingBall.getInstance ().displayRedDot (true, true);
    }

    public void loadMessageList(final Activity activity, final MessageListListener callback) {
        if (LdService.sdkConfig == null || !LdService.isInit) {
            if (callback != null) {
                callback.onMessageList (null);
            }
            return;
        }

        if (callback != null && messageList != null) {
            callback.onMessageList (messageList);
            refreshRedDot (activity);
        }

        AccountApi.getInstance (activity).getMessageList (LdService.userInfo.userId, LdService.userInfo.token, new MessageListCallBack (this, callback, activity));
    }

    public void loadUserCenter(final Context context, final AccountListener listener) {
        if (LdService.sdkConfig == null || !LdService.isInit) {
            return;
        }

        AccountApi.getInstance (context).getUserCenter (context.getPackageName (), LdService.userInfo.userName, LdService.userInfo.token, new UserCenterCallBack (this, listener));
    }

    public UserCenter getUserCenter() {
        return this.userCenter;
    }

    public MessageList getMessageList() {
        return this.messageList;
    }

    public List getCouponList() {
        return this.userCenter != null ? this.userCenter.coupons : null;
    }

    public List getPackageList() {
        return this.userCenter != null ? this.userCenter.packages : null;
    }

    public List getOrderList() {
        return this.userCenter != null ? this.userCenter.orders : null;
    }
}
