/*
 * Handles the exchange button of an exchange dialog: it tells the optional callback false, then
 * dismisses the owning dialog either way.
 */
package com.ld.sdk.active.ui.dialog;

import android.view.View;

// 点击兑换按钮
class ExchangeClickListener implements View.OnClickListener {
    final ExchangeDialog owner;
    final ExchangeCallback callback;

    ExchangeClickListener(ExchangeDialog owner, ExchangeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            // False tells this click apart from the close button, which passes true.
            callback.onClick(false);
        }
        owner.dismiss();
    }
}
