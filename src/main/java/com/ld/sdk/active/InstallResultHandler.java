package com.ld.sdk.active;

import com.ld.sdk.active.apk.InstallCallback;

class InstallResultHandler implements InstallCallback {

    final DownloadButtonListener button;

    InstallResultHandler(DownloadButtonListener listener) {
        this.button = listener;
    }

    @Override
    public void onFinished(boolean success) {
        button.progress.setText(success ? -6 : -4);
    }
}
