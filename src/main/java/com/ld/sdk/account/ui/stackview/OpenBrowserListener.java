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
        String siteStr = "1";
        Utils.intentBrowser(ownerView.activity, siteStr, LdService.sdkConfig.bbsUrl);
    }
}
