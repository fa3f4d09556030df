/*
 * Drives the download button in the active SDK. Its click handler reads the button's current
 * label, compares it with localized string resources, and chooses an action. A paused or
 * in-progress label pauses the package's task and removes it. A start, error or download label
 * enqueues the task, but only after the user-data check passes. An install label starts the
 * installer and hands the result to InstallResultHandler, and a start label launches the app.
 */
package com.ld.sdk.active;

import android.view.View;

import com.ld.sdk.active.apk.ApkManager;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.active.okdownload.TasksManagerDBController.TasksManagerModel;
import com.ld.sdk.active.weight.DownloadProgress;

class DownloadButtonListener implements View.OnClickListener {

    /**
     * Owner used only for its context when resolving the label strings; the actions themselves go
     * through the DownloadManager singleton.
     */
    final DownloadManager manager;
    final DownloadProgress progress;
    final String packageName;
    final String gameId;
    final String url;
    final String name;
    final String sltUrl;

    DownloadButtonListener(DownloadManager manager, DownloadProgress progress, String packageName,
                           String gameId, String url, String name, String sltUrl) {
        this.manager = manager;
        this.progress = progress;
        this.packageName = packageName;
        this.gameId = gameId;
        this.url = url;
        this.name = name;
        this.sltUrl = sltUrl;
    }

    @Override
    public void onClick(View v) {
        // Every branch compares this label by exact text, so the labels the progress view shows
        // must match these resources or the click does nothing.
        final String text = progress.getText();
        // A label containing "%" is treated as a running download, for example "42%", and is
        // paused the same way as the pause label.
        if (text.equals(manager.mContext.getString(GetResouesId.getId(manager.mContext, "download_pause", "string"))) || text.contains("%")) {
            TasksManagerModel modelPause = DownloadManager.getInstance().getTaskModelByPackage(packageName);
            DownloadManager.getInstance().pauseAndRemove(modelPause.getDownloadId());
        } else if (text.equals(manager.mContext.getString(GetResouesId.getId(manager.mContext, "download_start", "string"))) ||
                text.equals(manager.mContext.getString(GetResouesId.getId(manager.mContext, "download_error", "string"))) ||
                text.equals(manager.mContext.getString(GetResouesId.getId(manager.mContext, "download_game", "string")))) {
            // Nothing is enqueued unless this check on the user's data returns true.
            if (ActiveModel.getInstance().checkPerfectUserData(true)) {
                TasksManagerModel model = DownloadManager.getInstance().getTaskModelByPackage(packageName);
                // An existing task is re-added with its saved path, file name and size so it can
                // resume. The tag then takes the stored id, not what addTask returns.
                int downloadId = 0;
                if (model != null) {
                    downloadId = model.getId();
                    DownloadManager.getInstance().addTask(gameId, model.getUrl(), model.getName(), model.getPath(), model.getSltUrl(), model.getPackageName(), model.getFileName(), model.getSize());

                } else {
                    // A new task has no path yet, uses the package name as its file name, and
                    // starts with size 0.
                    downloadId = DownloadManager.getInstance().addTask(gameId, url, name, "", sltUrl, packageName, packageName, 0);
                }
                progress.setTag(downloadId);

            }
        } else if (text.equals(manager.mContext.getString(GetResouesId.getId(manager.mContext, "install", "string")))) {
            TasksManagerModel model = DownloadManager.getInstance().getTaskModelByPackage(packageName);
            // The install type comes from the URL suffix: ".xapk" selects "xapk", and any other
            // URL selects "apk".
            String type = model.getUrl().endsWith(".xapk") ? "xapk" : "apk";
            ApkManager.getInstance().runInstall(type, model.getFileName(), model.getPath(), model.getPackageName(), new InstallResultHandler(this));
            // The label switches to installing straight away; InstallResultHandler replaces it
            // once the installer reports back.
            progress.setText(DownloadProgress.INSTALLING_STATE);
        } else if (text.equals(manager.mContext.getString(GetResouesId.getId(manager.mContext, "app_start", "string")))) {
            ApkManager.getInstance().startApp(manager.mContext, packageName);
        }
    }
}
