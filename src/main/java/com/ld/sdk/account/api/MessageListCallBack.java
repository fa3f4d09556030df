package com.ld.sdk.account.api;

import android.app.Activity;

import com.ld.sdk.account.data.MessageList;

class MessageListCallBack implements ApiCallBack{

    final AccountManager   owner;
    final MessageListListener listener;
    final Activity         activity;

    MessageListCallBack(AccountManager owner, MessageListListener listener, Activity activity){
        this.owner = owner;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onFinish(String result) {
        this.owner.messageList = MessageList.parseMessages (result, true);
        if (this.listener != null) {
            this.listener.onMessageList (this.owner.messageList);
        }

        this.owner.refreshRedDot (this.activity);
    }
}
