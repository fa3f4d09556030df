/*
 * Exit button handler: cancels the tips dialog if showing, then calls the optional exit callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class TipsExitClickListener implements android.view.View.OnClickListener {

    final TipsDialog dialog;

    TipsExitClickListener(TipsDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.isShowing()){
            dialog.cancel();
        }

        if(dialog.exitCallback != null){
            dialog.exitCallback.onExit();
        }
    }
}
