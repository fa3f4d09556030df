/*
 * Handles the nickname check for the user-data dialog: error code 1 means the name is usable and
 * goes on to submission, and any other code shows its message as a toast.
 */
package com.ld.sdk.active.ui.dialog;

import com.ld.sdk.active.api.OnErrorListener;
import com.ld.sdk.common.util.ToastUitl;

class PerfectUserDataCallback implements OnErrorListener {
    final PerfectUserDataDialog dialog;

    PerfectUserDataCallback(PerfectUserDataDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (errorCode == 1) {// 名字可以使用
            // 先更新名字，再提交
            dialog.updateNickName();
            dialog.submit();
        } else {
            ToastUitl.ToastMessage(dialog.context, errorMessage);
        }
    }
}
