package com.ld.sdk.account.api;

import com.ld.sdk.account.info.usercenter.UserCenter;

class ConfigCallBack implements ApiCallBack{

    final AccountManager  owner;
    final AccountListener listener;

    ConfigCallBack(AccountManager owner, AccountListener listener){
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFinish(String result) {
        if (result != null) {
            this.owner.loginConfig = UserCenter.parse (result);
            if (this.owner.loginConfig != null && this.owner.loginConfig.type == 1) {
                this.listener.onSuccess ();
                return;
            }
        }
        this.listener.onFailure ();
    }
}
