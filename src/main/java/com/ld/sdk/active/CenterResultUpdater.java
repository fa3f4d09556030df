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
        if (result.extraFieldC != null) {
            activeModel.activeCenterResult.qq = result.extraFieldC;
        }
        if (result.extraFieldA != null) {
            activeModel.activeCenterResult.isNickName = "1";
            activeModel.activeCenterResult.nickname = result.extraFieldA;
        }
        if (result.extraFieldB != null) {
            activeModel.activeCenterResult.hasPhone = "1";
            activeModel.activeCenterResult.phone = result.extraFieldB;
        }
        if (result.extraFieldF != null) {
            activeModel.activeCenterResult.vipLevel = result.extraFieldF;
        }
        if (result.extraFieldD != null) {
            activeModel.activeCenterResult.score = result.extraFieldD;
        }
        if (result.extraFieldE != null) {
            activeModel.activeCenterResult.ldbit = result.extraFieldE;
        }
        if (activeModel.activeMainPageListener != null) {

            activeModel.activeMainPageListener.onResult(activeModel.activeCenterResult);
        }
    }
}
