/*
 * Reloads the main page with PageManager's current page arguments whenever the account-switch call
 * reports back, ignoring the state code and user fields it receives.
 */
package com.ld.sdk.active.ui.fragment;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.active.PageManager;

class LoginRefreshListener implements LoginCallBack {
    final MainPageFragment host;

    LoginRefreshListener(MainPageFragment host) {
        this.host = host;
    }

    @Override
    public void callback(int stateCode, String uid, String userName, String token, String msg) {
        host.loadMainPage(PageManager.getInstance().getPageArguments());
    }
}
