/*
 * Callback fired after the tips dialog's close button has hidden the dialog.
 */
package com.ld.sdk.account.ui.dialog;

public interface CloseCallback {

    public void onClose();

}
