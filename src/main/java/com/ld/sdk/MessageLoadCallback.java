package com.ld.sdk;

import com.ld.sdk.account.api.UserInfoCallback;
import com.ld.sdk.account.data.MessageList;

class MessageLoadCallback implements UserInfoCallback {
    final UserCenterPopupWindow popup;

    MessageLoadCallback(UserCenterPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onUserInfo(MessageList messageList) {
        if (popup.accountPageView != null) {
            popup.accountPageView.updateHotShow(popup.mActivity);
        }
    }
}
