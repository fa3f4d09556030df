/*
 * Download button handler. It cancels the tips dialog if showing, fires the optional download
 * callback, and opens the configured download link in a browser when the button shows the download
 * label.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ld.sdk.LdService;
import com.ld.sdk.common.util.Utils;

class TipsDownloadClickListener implements android.view.View.OnClickListener {

    final TipsDialog dialog;
    final Button downloadButton;
    final Context context;

    TipsDownloadClickListener(TipsDialog dialog, Button downloadButton, Context context){
        this.dialog = dialog;
        this.downloadButton = downloadButton;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if(dialog.isShowing()){
            dialog.cancel();
        }

        if(dialog.downloadCallback != null){
            dialog.downloadCallback.onDownload();

        }

        // Matches the visible button text, so the browser opens only when the dialog was set up
        // with that exact label.
        if(downloadButton.getText().toString().equals("下载APP")){
            // Nothing opens if the SDK config or its first download link is null or empty.
            if(LdService.sdkConfig != null && LdService.sdkConfig.downloadLink1 != null && !LdService.sdkConfig.downloadLink1.equals("")){
                Utils.intentBrowser(context,"1",LdService.sdkConfig.downloadLink1);
            }
        }

    }
}
