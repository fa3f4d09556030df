/*
 * When a message list finishes loading, refreshes the hot indicator on the popup's account page if
 * that page exists; the list itself is not read.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.MessageListListener;
import com.ld.sdk.account.data.MessageList;

class MessageLoadCallback implements MessageListListener {
    final UserCenterPopupWindow popup;

    MessageLoadCallback(UserCenterPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onMessageList(MessageList messageList) {
        if (popup.accountPageView != null) {
            popup.accountPageView.updateHotShow(popup.mActivity);
        }
    }
}
