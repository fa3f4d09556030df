/*
 * When the popup it listens to is dismissed, resets the owning LoginAccountView's arrow icon to
 * the down-arrow drawable, which it looks up by name through the stored activity.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.widget.PopupWindow;

import com.ld.sdk.common.util.GetResouesId;

class DismissArrowListener implements PopupWindow.OnDismissListener {
    final Activity activity;
    final LoginAccountView owner;

    DismissArrowListener(LoginAccountView view, Activity activity) {
        this.owner = view;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.owner.arrowIcon.setImageResource(GetResouesId.getId(this.activity, "ld_login_register_arrow_down", "drawable"));
    }
}
