package com.ld.sdk.active.ui.fragment;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.active.PageManager;

class LoginRefreshCallback implements LoginCallBack {

        final MainPageFragment2 fragment;

        LoginRefreshCallback(MainPageFragment2 fragment2) {
            this.fragment = fragment2;
        }

        @Override
        public void callback(int resultCode, String uid, String username, String password, String signInResult) {
            this.fragment.loadData(PageManager.getInstance().getPageArguments());
        }
    }
