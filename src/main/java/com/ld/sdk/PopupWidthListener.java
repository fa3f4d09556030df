/*
 * Sizes the user center panel on its first layout pass, then starts its slide-in animation.
 */
package com.ld.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class PopupWidthListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final UserCenterPopupWindow popupWindow;
    final View view;
    final int screenWidth;
    final int screenHeight;

    PopupWidthListener(UserCenterPopupWindow popupWindow, View view, int screenWidth, int screenHeight) {
        this.popupWindow = popupWindow;
        this.view = view;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public void onGlobalLayout() {
        // The width comes from the screen size captured at construction: 1920x1080 gives 1920 / 2
        // = 960, and 1080x1920 gives 1080 * 9 / 10 = 972. A square screen takes the 90% branch.
        ViewGroup.LayoutParams layoutParam = view.getLayoutParams();
        // half the screen in landscape, 90% in portrait
        if (screenWidth > screenHeight) {
            popupWindow.mPopupWindowWidth = (screenWidth / 2);
        } else {
            popupWindow.mPopupWindowWidth = (screenWidth * 9 / 10);
        }
        layoutParam.width = popupWindow.mPopupWindowWidth;
        view.setLayoutParams(layoutParam);
        // mPopupWindowWidth must be set before this call because it is the slide distance. The
        // listener is then removed, so the resize and animation happen only once.
        popupWindow.startPopWindowAnimation(true, null);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
