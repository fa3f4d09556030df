/*
 * Handles the first step of loading the main page. It closes the loading dialog, and on resultCode
 * 1 it opens a new progress dialog and asks ActiveModel for the main page data, handing itself to
 * MainPageCallback so that step can reach host and bundle. Any other result shows the network
 * error layout, with a toast only when the result object exists.
 */
package com.ld.sdk.active.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.api.OnActiveInitListener;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.common.util.DialogHelper;

class MainInitCallback implements OnActiveInitListener {
    final MainPageFragment host;
    final Dialog dialog;
    final Bundle bundle;

    MainInitCallback(MainPageFragment host, Dialog dialog, Bundle bundle) {
        this.host = host;
        this.dialog = dialog;
        this.bundle = bundle;
    }

    @Override
    public void onResult(UserCenterInfo2 result) {
        dialog.dismiss();
        if (result != null && result.resultCode == 1) {
            // This local dialog shadows the field and belongs to the second request, which
            // MainPageCallback dismisses.
            final Dialog dialog = DialogHelper.showProgress(host.getContext(), "", false);
            ActiveModel.getInstance().queryMainPage(host.getContext(), new MainPageCallback(this, dialog, result));
        } else {
            //hint
            if(result != null) {
                ToastUitl.ToastMessage(host.getActivity(), result.message);
            }
            //调整页面
            host.networkExceptionLayout.setVisibility(View.VISIBLE);
        }
    }
}
