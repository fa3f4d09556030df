/*
 * Reloads the owning main page with the current shared page arguments when an account switch
 * reports back, ignoring stateCode, uid and message.
 */
package com.ld.sdk.active.ui.fragment;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.active.PageManager;

class LoginRefreshCallback implements LoginCallBack {

    final MainPageFragment2 fragment;

    LoginRefreshCallback(MainPageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(int stateCode, String uid, String userName, String token, String msg) {
        this.fragment.loadData(PageManager.getInstance().getPageArguments());
    }
}
