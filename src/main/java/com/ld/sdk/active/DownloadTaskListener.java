/*
 * Relays okdownload callbacks to the DownloadManager that created this listener, keyed by each
 * task's String tag. Holder lists found under that tag in the manager's mMapDownloadTask supply
 * the progress views to update. Start and info-ready events ask the manager to re-check readiness,
 * and the end callback routes by cause to its cancel, complete or error handler.
 */
package com.ld.sdk.active;

import android.util.Log;

import com.ld.sdk.common.util.ToastUitl;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel;
import com.ld.sdk.active.weight.DownloadProgress;

import java.util.List;
import java.util.Map;

class DownloadTaskListener extends DownloadListener4WithSpeed {

    final DownloadManager manager;

    DownloadTaskListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void taskStart(DownloadTask task) {
        Log.d("DownloadManager", "taskStart");
        // The tag is the map key, so a task with no registered holders gets no isReady call here.
        List<DownloadTaskHolder> holders = manager.mMapDownloadTask.get(task.getTag());
        if (holders != null) {
            // isReady is called once per holder with the same tag, so a tag with three holders
            // calls it three times.
            for (int j = 0; j < holders.size(); j++) {
                manager.isReady((String) task.getTag());
            }
        }
    }

    @Override
    public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        Log.d("DownloadManager", "connectStart");
    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
        Log.d("DownloadManager", "connectEnd responseCode = " + responseCode);
    }

    @Override
    public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedModel model) {
        Log.d("DownloadManager", "infoReady fromBreakpoint = " + fromBreakpoint);
        // Unlike taskStart, this calls isReady whether or not any holder is registered for the
        // tag.
        manager.isReady((String) task.getTag());
    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
        Log.d("DownloadManager", "progressBlock blockIndex = " + blockIndex);
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
        Log.d("DownloadManager", "progress");

        List<DownloadTaskHolder> holders = manager.mMapDownloadTask.get(task.getTag());
        if (holders != null) {
            for (int j = 0; j < holders.size(); j++) {

                // Every holder's view must be a DownloadProgress, otherwise this cast throws
                // ClassCastException.
                DownloadProgress progressBar = (DownloadProgress) holders.get(j).view;
                // Scales the downloaded fraction to the bar's maximum: 250 of 1000 bytes with a
                // max of 100 gives 25, and the int cast truncates toward zero.
                int progress = (int) ((float) currentOffset / (float) task.getInfo().getTotalLength() * progressBar.getMax());
                progressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
        Log.d("DownloadManager", "blockEnd");
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
        Log.d("DownloadManager", "taskEnd");
        try {
            // Causes are matched by enum name, so any other cause, such as FILE_BUSY, reaches no
            // manager handler.
            if (cause.toString().equals("CANCELED")) {
                manager.taskCanceled(task);
            } else if (cause.toString().equals("COMPLETED")) {
                manager.taskDownloadComplete(task);
            } else if (cause.toString().equals("ERROR")) {
                manager.taskDownloadError(task);
            }
        } catch (Exception e) {
            // An exception thrown by a manager handler is swallowed and shown to the user as a
            // toast.
            ToastUitl.ToastMessage(manager.mContext, "下载任务出现异常！");
        }
    }
}
