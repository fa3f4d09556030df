/*
 * Resets the user-center popup when its loading popup closes: it stops the image's animation,
 * which must be an AnimationDrawable or the cast throws. It then dismisses the owning popup only
 * if isUserClear is set, marks it showable again and clears its loading popup reference.
 */
package com.ld.sdk;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

class LoadDialogDismissListener implements PopupWindow.OnDismissListener {
    final UserCenterPopupWindow popup;
    final ImageView imageView;

    LoadDialogDismissListener(UserCenterPopupWindow popup,
                              ImageView imageView) {
        this.popup = popup;
        this.imageView = imageView;
    }

    @Override
    public void onDismiss() {
        ((AnimationDrawable) this.imageView.getDrawable()).stop();
        if (popup.isUserClear) {
            popup.dismiss();
        }
        popup.isShowPopupWindow = true;
        popup.loadDataPopupWindow = null;
    }
}
