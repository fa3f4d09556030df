/*
 * Handles the reply to an activity details query for ActivityDetailsFragment: it dismisses the
 * progress dialog, then on code 1 shows the data layout and binds the activity and its task list,
 * otherwise it shows a toast and the network exception layout.
 */
package com.ld.sdk.active.ui.fragment;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.active.api.OnActiveInfoListener;
import com.ld.sdk.active.data.ActiveInfoResponse;
import com.ld.sdk.common.util.ToastUitl;

class TaskLoadCallback implements OnActiveInfoListener {

    final ActivityDetailsFragment fragment;
    final Dialog dialog;

    TaskLoadCallback(ActivityDetailsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ActiveInfoResponse activeInfoResult) {
        dialog.dismiss();
        // A null reply gets a fixed network error toast; a reply with any other code shows the
        // server's message.
        if (activeInfoResult != null && activeInfoResult.code == 1) {
            fragment.networkExceptionLayout.setVisibility(View.GONE);
            fragment.dataLayout.setVisibility(View.VISIBLE);
            fragment.bindDetails(fragment.getActivity(), activeInfoResult.activity, activeInfoResult.taskList);
        } else {
            if (activeInfoResult == null) {
                ToastUitl.ToastMessage(fragment.getContext(), "网络错误！");
            } else {
                ToastUitl.ToastMessage(fragment.getContext(), activeInfoResult.message);
            }
            fragment.networkExceptionLayout.setVisibility(View.VISIBLE);
        }
    }
}
