/*
 * Receives the result of the details query that DetailsDialog starts. It closes the progress
 * dialog it was given, then fills the owner's list, shows the owner's empty view, or toasts the
 * server message.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.active.api.OnActiveDataListener;
import com.ld.sdk.active.data.LogResponse;
import com.ld.sdk.common.util.ToastUitl;

/**
 * 明细查询回调
 */
class DetailsCallback implements OnActiveDataListener {
    final DetailsDialog owner;

    final Dialog dialog;

    DetailsCallback(DetailsDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onResult(LogResponse response) {
        dialog.dismiss();

        // Code 1 is success. A non-null but empty log list still shows the list rather than the
        // empty view.
        if (response.code == 1) {
            if (response.logs != null) {
                owner.recyclerView.setVisibility(View.VISIBLE);
                owner.adapter.updateData(response.logs, owner.type);
                owner.recyclerView.setAdapter(owner.adapter);
            } else {
                owner.emptyView.setVisibility(View.VISIBLE);
                owner.recyclerView.setVisibility(View.GONE);
            }
        } else {
            ToastUitl.ToastMessage(owner.context, response.message);
        }
    }
}
