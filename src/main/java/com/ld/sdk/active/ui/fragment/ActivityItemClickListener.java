/*
 * Opens the detail page for one welfare activity row. The row's activeId is stored under the
 * launcher activity key as the shared page arguments, and then the detail page is pushed. The
 * arguments must be set before the push, so the detail page can find which activity was chosen.
 */
package com.ld.sdk.active.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.data.WelfareActive;

class ActivityItemClickListener implements View.OnClickListener {
    final WelfareActive item;
    final MainPageFragment2 fragment;

    ActivityItemClickListener(MainPageFragment2 fragment, WelfareActive item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putString(PageManager.TAG_LAUNCHER_ACITVE_ID_STRING, this.item.activeId);
        PageManager.getInstance().setPageArguments(b);
        PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(BaseFragment.LD_ACTIVITY_DETAILS_FRAGMENT, this.fragment.getActivity()));
    }
}
