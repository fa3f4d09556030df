/*
 * Handles the reply to an active-task list request. It always dismisses the progress dialog first,
 * passes a result with code 1 to the fragment, and otherwise shows an error toast.
 */
package com.ld.sdk.active.ui.fragment;

import android.app.Dialog;
import android.view.View;

import com.ld.sdk.active.api.OnActiveTaskListener;
import com.ld.sdk.active.data.ActiveListResult;
import com.ld.sdk.common.util.ToastUitl;

class ActiveListCallback implements OnActiveTaskListener {
    final ActiveTaskListFragment fragment;
    final Dialog dialog;

    ActiveListCallback(ActiveTaskListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ActiveListResult activeList) {
        dialog.dismiss();
        if (activeList != null && activeList.resultCode == 1) {
            fragment.networkExceptionLayout.setVisibility(View.GONE);

            fragment.onTasksLoaded(activeList);
        } else {
            // A null result is treated as a network failure, while a reply with any code other
            // than 1 shows the server's own message.
            if (activeList == null) {
                ToastUitl.ToastMessage(fragment.getContext(), "网络错误！");
            } else {
                ToastUitl.ToastMessage(fragment.getContext(), activeList.message);
            }
            // With no tasks loaded yet, the full-page error layout is shown; otherwise the current
            // list stays and only the load state becomes NetWorkError.
            if (fragment.tasks.size() == 0) {
                fragment.networkExceptionLayout.setVisibility(View.VISIBLE);
            }else{
                fragment.setLoadState(LoadState.NetWorkError);
            }
        }
    }
}
