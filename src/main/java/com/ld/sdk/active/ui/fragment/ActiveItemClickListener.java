/*
 * Opens the details page for one welfare activity when its view is tapped. The activity id goes
 * into a fresh Bundle that becomes PageManager's page arguments, and then the details fragment is
 * pushed onto the page stack.
 */
package com.ld.sdk.active.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.data.WelfareActive;

class ActiveItemClickListener implements View.OnClickListener {
    final MainPageFragment host;
    final WelfareActive item;

    ActiveItemClickListener(MainPageFragment host, WelfareActive item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString(PageManager.TAG_LAUNCHER_ACITVE_ID_STRING, item.activeId);
        // The arguments are stored before the push and replace whatever Bundle PageManager held
        // before.
        PageManager.getInstance().setPageArguments(bundle);
        PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(BaseFragment.LD_ACTIVITY_DETAILS_FRAGMENT, host.getActivity()));
    }
}
