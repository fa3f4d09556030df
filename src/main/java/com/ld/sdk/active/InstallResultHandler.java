/*
 * Updates the clicked button when an install finishes. Success shows "start app", and failure
 * restores "install" so the user can try again.
 */
package com.ld.sdk.active;

import com.ld.sdk.active.apk.InstallCallback;
import com.ld.sdk.active.weight.DownloadProgress;

class InstallResultHandler implements InstallCallback {

    final DownloadButtonListener button;

    InstallResultHandler(DownloadButtonListener listener) {
        this.button = listener;
    }

    @Override
    public void onFinished(boolean success) {
        button.progress.setText(success ? DownloadProgress.APP_START_STATE : DownloadProgress.INSTALL_STATE);
    }
}
