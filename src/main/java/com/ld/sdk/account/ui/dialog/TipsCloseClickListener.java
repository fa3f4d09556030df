/*
 * Close button handler: cancels the tips dialog if showing, then fires its optional close
 * callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class TipsCloseClickListener implements android.view.View.OnClickListener {

    final TipsDialog dialog;

    TipsCloseClickListener(TipsDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.isShowing()){
            dialog.cancel();
        }

        if(dialog.closeCallback != null){
            dialog.closeCallback.onClose();
        }
    }
}
