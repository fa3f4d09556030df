/*
 * Handles the close button of an exchange dialog: it reports true to the optional callback, then
 * dismisses the owning dialog.
 */
package com.ld.sdk.active.ui.dialog;

import android.view.View;

// 点击关闭按钮
class CloseClickListener implements View.OnClickListener {
    final ExchangeDialog owner;
    final ExchangeCallback callback;

    CloseClickListener(ExchangeDialog owner, ExchangeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            // True marks a close; the exchange button passes false instead.
            callback.onClick(true);
        }
        owner.dismiss();
    }
}
