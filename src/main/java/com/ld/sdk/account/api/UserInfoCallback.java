package com.ld.sdk.account.api;

import com.ld.sdk.account.data.MessageList;

public interface UserInfoCallback {
    void onUserInfo(MessageList messageList);
}
