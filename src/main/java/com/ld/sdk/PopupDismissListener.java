/*
 * After the user-center popup closes, hides its toast and, if isShowFlyingBall is set, shows the
 * floating ball fully.
 */
package com.ld.sdk;

import android.widget.PopupWindow;

import com.ld.sdk.account.ui.floatview.FlyingBall;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final UserCenterPopupWindow popup;

    PopupDismissListener(UserCenterPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        // Nothing is done when the activity is null or finishing.
        if ((null == popup.mActivity) || (popup.mActivity.isFinishing())) {
            return;
        }
        popup.closeToast();
        if (popup.isShowFlyingBall) {
            FlyingBall.getInstance().displayFull(popup.mActivity);
        }
    }
}
