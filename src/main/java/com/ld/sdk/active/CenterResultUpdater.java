/*
 * Runnable that merges a TaskRewardItem into the model's shared activeCenterResult. It copies only
 * the non-null fields, then pushes the updated result to the main page listener if one is set.
 */
package com.ld.sdk.active;

import com.ld.sdk.active.data.TaskRewardItem;

class CenterResultUpdater implements Runnable {

    final ActiveModel activeModel;
    final TaskRewardItem result;

    CenterResultUpdater(ActiveModel model, TaskRewardItem result) {
        this.activeModel = model;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.qq != null) {
            activeModel.activeCenterResult.qq = result.qq;
        }
        if (result.nickname != null) {
            // A nickname or phone also sets its flag to "1". Null fields leave the old values and
            // flags as they were.
            activeModel.activeCenterResult.isNickName = "1";
            activeModel.activeCenterResult.nickname = result.nickname;
        }
        if (result.phone != null) {
            activeModel.activeCenterResult.hasPhone = "1";
            activeModel.activeCenterResult.phone = result.phone;
        }
        if (result.vipLevel != null) {
            activeModel.activeCenterResult.vipLevel = result.vipLevel;
        }
        if (result.score != null) {
            activeModel.activeCenterResult.score = result.score;
        }
        if (result.ldbit != null) {
            activeModel.activeCenterResult.ldbit = result.ldbit;
        }
        // The listener is optional, and without one the merge still happens silently.
        if (activeModel.activeMainPageListener != null) {

            activeModel.activeMainPageListener.onResult(activeModel.activeCenterResult);
        }
    }
}
