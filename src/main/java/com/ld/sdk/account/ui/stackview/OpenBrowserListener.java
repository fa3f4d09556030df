/*
 * Opens LdService.sdkConfig.bbsUrl in a browser through Utils.intentBrowser when the login
 * screen's version label is tapped; that label gets this listener only when bbsUrl is non-empty.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.LdService;
import com.ld.sdk.common.util.Utils;

class OpenBrowserListener implements View.OnClickListener {
    final LoginAccountView ownerView;

    OpenBrowserListener(LoginAccountView loginAccountView) {
        this.ownerView = loginAccountView;
    }

    @Override
    public void onClick(View v) {
        Utils.intentBrowser(ownerView.activity, "1", LdService.sdkConfig.bbsUrl);
    }
}
