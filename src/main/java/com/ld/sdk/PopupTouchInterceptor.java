package com.ld.sdk;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchInterceptor implements View.OnTouchListener {
    final UserCenterPopupWindow popup;

    PopupTouchInterceptor(UserCenterPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        final float x = paramMotionEvent.getX();
        final boolean outside = x > popup.mPopupWindowWidth;
        popup.isUserClickClose = outside;
        return false;
    }
}
