/*
 * Single-method listener that receives a MessageList.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.data.MessageList;

public interface MessageListListener {
    void onMessageList(MessageList messageList);
}
