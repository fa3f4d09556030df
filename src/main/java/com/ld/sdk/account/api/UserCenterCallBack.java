/*
 * Parses a user-center response into the owning manager's shared userCenter field, then reports
 * success to the listener only when the parsed record's type is 1.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.info.usercenter.UserCenter;

class UserCenterCallBack implements ApiCallBack{

    final AccountManager  owner;
    final AccountListener listener;

    UserCenterCallBack(AccountManager owner, AccountListener listener){
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFinish(String result) {
        if (result != null) {
            // Assigned before the check, so a null parse result replaces any earlier value.
            this.owner.userCenter = UserCenter.parse (result);
            if (this.owner.userCenter != null && this.owner.userCenter.type == 1) {
                this.listener.onSuccess ();
                return;
            }
        }
        // Reached for a null result, a null parse or any other type.
        this.listener.onFailure ();
    }
}
