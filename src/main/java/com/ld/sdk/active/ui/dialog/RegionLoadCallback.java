/*
 * Handles the server-list reply for the region dialog. It closes the progress dialog, then on code
 * 1 shows the list and fills the adapter with the areas.
 */
package com.ld.sdk.active.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.active.request.ServerListListener;
import com.ld.sdk.active.request.ServerListResponse;
import com.ld.sdk.common.util.ToastUitl;

class RegionLoadCallback implements ServerListListener {
    final RegionSelectDialog owner;

    final Dialog dialog;

    RegionLoadCallback(RegionSelectDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onServerList(ServerListResponse response) {
        dialog.dismiss();

        if ((response != null) && (response.code == 1)) {
            owner.recyclerView.setVisibility(View.VISIBLE);
            owner.adapter.updateData(response.areas);
        } else {
            // A null response gives an empty toast text; otherwise the server's info message is
            // shown.
            ToastUitl.ToastMessage(owner.context, response == null ? "" : response.info);
        }
    }
}
