/*
 * Records on every touch whether it lands to the right of the popup's width, marking it as a close
 * click. It returns false so normal touch handling still runs.
 */
package com.ld.sdk;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchInterceptor implements View.OnTouchListener {
    final UserCenterPopupWindow popup;

    PopupTouchInterceptor(UserCenterPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        popup.isUserClickClose = event.getX() > popup.mPopupWindowWidth;
        return false;
    }
}
