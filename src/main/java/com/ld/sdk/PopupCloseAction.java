/*
 * Closes the user-center popup through its superDismiss method when the load-complete callback
 * fires.
 */
package com.ld.sdk;

class PopupCloseAction implements LoadCompleteCallback {
    final UserCenterPopupWindow popup;

    PopupCloseAction(UserCenterPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onComplete() {
        popup.superDismiss();
    }
}
