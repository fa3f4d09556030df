/*
 * Dismisses the progress dialog that MainPageFragment2.loadData opened, then continues or stops
 * the load based on the init result. A resultCode of 1 starts the main page query with
 * MainPageCallback2, which reads this object's owner and bundle.
 */
package com.ld.sdk.active.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.api.OnActiveInitListener;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.common.util.ToastUitl;

class ActiveInitCallback implements OnActiveInitListener {
    final MainPageFragment2 owner;
    final Dialog dialog;
    final Bundle bundle;

    ActiveInitCallback(MainPageFragment2 owner, Dialog dialog, Bundle bundle) {
        this.owner = owner;
        this.dialog = dialog;
        this.bundle = bundle;
    }

    @Override
    public void onResult(UserCenterInfo2 initResult) {
        // This runs first, so the spinner closes on every path, success or failure.
        this.dialog.dismiss();
        if (initResult != null && initResult.resultCode == 1) {
            ActiveModel.getInstance().queryMainPage(this.owner.getContext(), new MainPageCallback2(this, initResult));
        } else {
            if (initResult != null) {
                ToastUitl.ToastMessage(this.owner.getActivity(), initResult.message);
            }

            // Any non-success result, including null, ends the load on the error layout, where the
            // refresh button can retry.
            this.owner.networkExceptionLayout.setVisibility(View.VISIBLE);
        }

    }
}
