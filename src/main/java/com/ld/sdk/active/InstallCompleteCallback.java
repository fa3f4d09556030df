/*
 * Handles the end of an install for every view registered under one task tag. It shows a success
 * toast, then sets each registered progress view to "start app" or "install". On success it also
 * deletes the stored task and tells at most one holder's callback that the task is done.
 */
package com.ld.sdk.active;

import com.ld.sdk.active.apk.InstallCallback;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.okdownload.TasksManagerDBController.TasksManagerModel;
import com.ld.sdk.active.weight.DownloadProgress;

import java.util.List;

class InstallCompleteCallback implements InstallCallback {

    final DownloadManager manager;
    final String tag;
    final TasksManagerModel model;

    InstallCompleteCallback(DownloadManager manager, String tag, TasksManagerModel model) {
        this.manager = manager;
        this.tag = tag;
        this.model = model;
    }

    @Override
    public void onFinished(boolean success) {
        // If no views are registered for the tag, nothing is updated and isOnTaskDone is not
        // reset.
        List<DownloadTaskHolder> holders = manager.mMapDownloadTask.get(tag);
        if (success) {
            ToastUitl.ToastMessage(manager.mContext, model.getName() + " 安装成功！");
        }
        if (holders != null) {
            for (int j = 0; j < holders.size(); j++) {
                try {
                    DownloadTaskHolder holder = holders.get(j);
                    DownloadProgress progressBar = (DownloadProgress) holder.view;
                    progressBar.setText(success ? DownloadProgress.APP_START_STATE : DownloadProgress.INSTALL_STATE);
                    if (!success) {
                        continue;
                    }
                    // This runs once per holder; repeated deletes of the same package follow from
                    // the loop.
                    manager.deleteDownloadTask(model.getPackageName());
                    // The shared flag is cleared before the first callback fires, so onTaskDone
                    // runs for only one holder per install.
                    if (holder.callback != null && manager.isOnTaskDone) {
                        manager.isOnTaskDone = false;
                        holder.callback.onTaskDone();
                    }
                } catch (Exception e) {
                    // An error on one holder, such as a view that is not a DownloadProgress, is
                    // logged and the loop moves on to the next holder.
                    e.printStackTrace();
                }
            }
            manager.isOnTaskDone = true;
        }
    }
}
