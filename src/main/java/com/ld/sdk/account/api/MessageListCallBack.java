package com.ld.sdk.account.api;

import android.app.Activity;

import com.ld.sdk.account.data.MessageList;

class MessageListCallBack implements ApiCallBack{

    final AccountManager   owner;
    final UserInfoCallback listener;
    final Activity         activity;

    MessageListCallBack(AccountManager owner, UserInfoCallback listener, Activity activity){
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onFinish(String result) {
        this.owner.userInfo = MessageList.parseMessages (result, true);
        if (this.listener != null) {
            this.listener.onUserInfo (this.owner.userInfo);
        }

        this.owner.refreshRedDot (this.activity);
    }
}
