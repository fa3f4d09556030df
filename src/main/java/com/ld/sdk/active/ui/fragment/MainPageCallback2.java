/*
 * Second step of the main page load. It handles the query that ActiveInitCallback starts and
 * reaches the fragment and its launch bundle through that parent callback. A null result only
 * toasts. Code 1 shows the data layout and fills it from both results. Any other code toasts the
 * message and shows the error layout.
 */
package com.ld.sdk.active.ui.fragment;

import android.view.View;

import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.api.OnMainPageListener;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.common.util.ToastUitl;

class MainPageCallback2 implements OnMainPageListener {
    final UserCenterInfo2 initResult;
    final ActiveInitCallback parentCallback;

    MainPageCallback2(ActiveInitCallback parentCallback, UserCenterInfo2 initResult) {
        this.parentCallback = parentCallback;
        this.initResult = initResult;
    }

    @Override
    public void onResult(UserCenterInfo centerResult) {
        if (centerResult == null) {
            ToastUitl.ToastMessage(this.parentCallback.owner.getActivity(), "网络错误！！");
        } else if (centerResult != null && centerResult.code == 1) {
            this.parentCallback.owner.mainDataLayout.setVisibility(View.VISIBLE);
            this.parentCallback.owner.showActiveData(this.parentCallback.owner.getContext(), this.initResult, centerResult);
            if (this.parentCallback.bundle != null) {
                // The launch bundle may request a sub-page. The LD_PAGE_UNKNOWN default means none
                // was requested, so nothing extra is pushed.
                int launchPageId = this.parentCallback.bundle.getInt(PageManager.TAG_LAUNCHER_PAGE_ID_INT, BaseFragment.LD_PAGE_UNKNOWN);

                if (launchPageId != BaseFragment.LD_PAGE_UNKNOWN) {
                    // The key is removed before the bundle becomes the page arguments, so the
                    // bundle no longer asks for this sub-page if it comes back through a later
                    // load.
                    this.parentCallback.bundle.remove(PageManager.TAG_LAUNCHER_PAGE_ID_INT);
                    PageManager.getInstance().setPageArguments(this.parentCallback.bundle);
                    PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(launchPageId, this.parentCallback.owner.getContext()));
                }
            }

        } else {
            ToastUitl.ToastMessage(this.parentCallback.owner.getActivity(), centerResult.message);
            this.parentCallback.owner.networkExceptionLayout.setVisibility(View.VISIBLE);
        }

    }
}
