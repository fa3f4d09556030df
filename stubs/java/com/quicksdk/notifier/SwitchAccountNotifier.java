// Stand-in for the QuickSDK core library.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onCancel();

    void onFailed(String message, String trace);

    void onSuccess(UserInfo userInfo);
}
