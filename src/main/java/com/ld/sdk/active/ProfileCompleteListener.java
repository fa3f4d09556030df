/*
 * Shows a success toast on the model's context when the reported state is 1 and ignores every
 * other state.
 */
package com.ld.sdk.active;

import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.ui.dialog.StateListener;

class ProfileCompleteListener implements StateListener {
    final ActiveModel activeModel;

    ProfileCompleteListener(ActiveModel model) {
        activeModel = model;
    }

    @Override
    public void state(int state) {
        if (state == 1) {
            ToastUitl.ToastMessage(activeModel.mContext, "完善资料成功！");
        }
    }
}
