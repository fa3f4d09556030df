/*
 * Hands a tapped area's id and name to the caller's StringPairCallback and then closes the owning
 * region dialog, so the result is delivered before the dialog goes away.
 */
package com.ld.sdk.active.ui.dialog;

import com.ld.sdk.active.adapter.WZRYRegionAdapter;
import com.ld.sdk.active.ui.fragment.StringPairCallback;

class RegionItemClickListener implements WZRYRegionAdapter.OnItemClickListener {
    final RegionSelectDialog owner;

    final StringPairCallback listener;

    RegionItemClickListener(RegionSelectDialog owner, StringPairCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(String areaId, String areaName) {
        listener.onResult(areaId, areaName);

        owner.dismiss();
    }
}
