/*
 * Forwards a QQ binding result, with the owner's QQ number, to the owner's listener. On code 1 it
 * also records that number on the active user through a TaskRewardItem carrying only the qq field.
 */
package com.ld.sdk.active.ui.dialog;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.api.OnErrorListener;
import com.ld.sdk.active.data.TaskRewardItem;

class QqBindingCallback implements OnErrorListener {
    final QqBindingDialog owner;

    QqBindingCallback(QqBindingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        owner.listener.onResult(code, message, owner.qqNumber);
        if (code == 1) {
            TaskRewardItem user = new TaskRewardItem();
            user.qq = owner.qqNumber;
            ActiveModel.getInstance().updateActiveUser(user);
        }
    }
}
