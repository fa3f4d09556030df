/*
 * Callback fired after the tips dialog's download button has hidden the dialog.
 */
package com.ld.sdk.account.ui.dialog;

public interface DownloadCallback {

    public void onDownload();
}
