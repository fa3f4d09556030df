/*
 * Handles the second step of loading the main page. It closes its progress dialog, and on code 1
 * it shows the content area, fills the page from both responses, loads the notice HTML from the
 * first response and then opens any launch page named in the original bundle. A non-1 code toasts
 * the server message and shows the network error layout.
 */
package com.ld.sdk.active.ui.fragment;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.api.OnMainPageListener;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.data.UserCenterInfo2;

class MainPageCallback implements OnMainPageListener {
    final MainInitCallback parent;
    final Dialog dialog;
    final UserCenterInfo2 signInfo;

    MainPageCallback(MainInitCallback parent, Dialog dialog, UserCenterInfo2 signInfo) {
        this.parent = parent;
        this.dialog = dialog;
        this.signInfo = signInfo;
    }

    @Override
    public void onResult(UserCenterInfo result) {
        dialog.dismiss();
        // A null result only toasts, so the content and error layouts keep whatever visibility
        // they had.
        if(result==null) {
            //hint
            ToastUitl.ToastMessage(parent.host.getActivity(), "网络错误！！");
            return;
        }
        if (result != null && result.code == 1) {
            //显示页面
            parent.host.mainDataLayout.setVisibility(View.VISIBLE);
            parent.host.networkExceptionLayout.setVisibility(View.GONE);
            //更新主界面
            parent.host.updateMainPage(parent.host.getContext(), signInfo, result);
            //notice
            parent.host.noticeWebView.loadDataWithBaseURL (null, signInfo.bulletinContentIndex, "text/html", "utf-8", null);
            //launch
            if (parent.bundle!=null) {
                // A missing key yields LD_PAGE_UNKNOWN and nothing is pushed. Otherwise the key is
                // removed before the bundle becomes page arguments, so reading the same bundle
                // again launches nothing; a bundle naming page X pushes X once.
                int launchPageId = parent.bundle.getInt(PageManager.TAG_LAUNCHER_PAGE_ID_INT, BaseFragment.LD_PAGE_UNKNOWN);
                if (launchPageId!=BaseFragment.LD_PAGE_UNKNOWN) {
                    parent.bundle.remove(PageManager.TAG_LAUNCHER_PAGE_ID_INT);
                    PageManager.getInstance().setPageArguments(parent.bundle);
                    PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(launchPageId, parent.host.getContext()));
                }
            }
        } else {
            //hint
            ToastUitl.ToastMessage(parent.host.getActivity(), result.message);
            //调整页面
            parent.host.networkExceptionLayout.setVisibility(View.VISIBLE);
        }
    }
}
