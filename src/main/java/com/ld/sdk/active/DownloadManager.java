/*
 * Drives game downloads for the activity center and turns their outcomes into button states.
 * addTask builds an okdownload task, saves its record and enqueues it with one shared
 * DownloadTaskListener, whose callbacks come back into isReady, taskCanceled, taskDownloadComplete
 * and taskDownloadError. Each callback drops the task from the running map and pushes a new state
 * to every button registered under the task's tag. A finished download is saved as completed and
 * passed to ApkManager for installation. showState picks a button's text by checking the running
 * map first, then installed and installing state, then the stored record.
 */
package com.ld.sdk.active;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.ld.sdk.LdService;
import com.ld.sdk.active.apk.ApkFileUtils;
import com.ld.sdk.active.apk.ApkManager;
import com.ld.sdk.active.okdownload.TasksManagerDBController;
import com.ld.sdk.active.okdownload.TasksManagerDBController.TasksManagerModel;
import com.ld.sdk.active.weight.DownloadProgress;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 活动中心的游戏下载：用 okdownload 下载到 ApkFileUtils 的安装目录，下载记录存在 TasksManagerDBController，
 * 下载完成后交给 ApkManager 安装。
 * 一个下载按钮（DownloadProgress）通过 registerCb 挂在一个 tag（游戏包名）下，DownloadTaskListener 按 tag 更新按钮；
 * setClickListener 给按钮设置点击事件并显示当前状态（下载游戏 / 继续 / 安装 / 正在安装 / 打开游戏）。
 * 所有方法在主线程调用（okdownload 的回调也在主线程）。
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    /** 进度回调的最小间隔（毫秒） */
    private static final int PROGRESS_INTERVAL = 300;

    private static DownloadManager instance;

    /**
     * Application context taken from the first button that attaches, or from LdService before any
     * has; the database and okdownload need it.
     */
    Context mContext;
    /** tag（包名）→ 显示该任务的按钮 */
    final Map<String, List<DownloadTaskHolder>> mMapDownloadTask = new HashMap<>();
    /** 同一次安装完成只回调一次 onTaskDone（见 InstallCompleteCallback） */
    boolean isOnTaskDone = true;

    /** tag（包名）→ 正在下载的任务 */
    private final Map<String, DownloadTask> mRunningTasks = new HashMap<>();
    /**
     * One listener instance is shared by every enqueued task, which it tells apart by the task's
     * tag.
     */
    private final DownloadTaskListener mListener = new DownloadTaskListener(this);
    /**
     * Created lazily by getDBController once a context exists and null until then, so every use
     * checks for null.
     */
    private TasksManagerDBController mDBController;

    private DownloadManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so two first calls cannot create two.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 下载开始（taskStart / infoReady）：按钮显示“暂停”，收到进度后显示百分比
     */
    public void isReady(String tag) {
        setHolderState(tag, DownloadProgress.PAUSE_STATE);
    }

    /**
     * 下载被暂停（取消）：按钮显示“继续”
     */
    public void taskCanceled(DownloadTask task) {
        // The tag was set in addTask to the package name, or to the url when no package was given.
        String tag = (String) task.getTag();
        // removeRunning compares task ids, so a late callback from an older task does not drop a
        // newer task under the same tag.
        removeRunning(tag, task);
        setHolderState(tag, DownloadProgress.START_STATE);
    }

    /**
     * 下载完成：记录完成状态，自动安装
     */
    public void taskDownloadComplete(DownloadTask task) {
        String tag = (String) task.getTag();
        removeRunning(tag, task);
        // Reuses the record saved by addTask when there is one; a record built from the task
        // covers downloads whose record is missing.
        TasksManagerModel model = getTaskModelByPackage(tag);
        if (model == null) {
            model = new TasksManagerModel();
            model.setUrl(task.getUrl());
            model.setName(task.getFilename());
            model.setPackageName(tag);
        }
        File file = task.getFile();
        if (file != null) {
            // The path is stored with a trailing slash so it can be joined directly with the file
            // name, as deleteDownloadTask does.
            model.setPath(withSlash(file.getParent()));
            model.setFileName(file.getName());
            model.setSize(file.length());
        }
        model.setDownloadId(task.getId());
        model.setStatus(TasksManagerModel.STATUS_COMPLETED);
        TasksManagerDBController db = getDBController();
        if (db != null) {
            db.saveTask(model);
        }
        // Only a .xapk file name selects the xapk route; a null or any other name is installed as
        // a plain apk.
        String type = model.getFileName() != null && model.getFileName().endsWith(".xapk") ? "xapk" : "apk";
        // The buttons show installing before runInstall is called, because the install runs on
        // ApkManager's worker thread and reports back later through InstallCompleteCallback.
        setHolderState(tag, DownloadProgress.INSTALLING_STATE);
        ApkManager.getInstance().runInstall(type, model.getFileName(), model.getPath(), model.getPackageName(),
                new InstallCompleteCallback(this, tag, model));
    }

    /**
     * 下载出错：按钮显示“下载失败”，点击重新下载
     */
    public void taskDownloadError(DownloadTask task) {
        String tag = (String) task.getTag();
        removeRunning(tag, task);
        setHolderState(tag, DownloadProgress.ERROR_STATE);
    }

    /**
     * 删除下载任务：停止下载，删除下载的文件和记录（安装完成后调用）
     */
    public void deleteDownloadTask(String pkg) {
        // Any running task is cancelled first, so the download is stopped before its file is
        // deleted below.
        DownloadTask running = mRunningTasks.remove(pkg);
        if (running != null) {
            running.cancel();
        }
        TasksManagerModel model = getTaskModelByPackage(pkg);
        if (model == null) {
            return;
        }
        String fileName = model.getFileName();
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(model.getPath())) {
            String dir = withSlash(model.getPath());
            try {
                new File(dir + fileName).delete();
                // For game.xapk the extracted folder is dir + "game", the name minus its
                // five-character .xapk suffix.
                if (fileName.endsWith(".xapk")) {
                    // XapkExtractTask 解压出的文件夹
                    ApkFileUtils.deleteDir(dir + fileName.substring(0, fileName.length() - 5));
                }
            } catch (Exception e) {
                // Delete failures are only logged, so the database record is still removed below.
                Log.d(TAG, "deleteDownloadTask " + e);
            }
        }
        TasksManagerDBController db = getDBController();
        if (db != null) {
            db.deleteTaskByPackage(pkg);
        }
    }

    /**
     * 按包名取下载记录，没有返回 null
     */
    public TasksManagerModel getTaskModelByPackage(String pkg) {
        TasksManagerDBController db = getDBController();
        return db == null ? null : db.getTaskByPackage(pkg);
    }

    /**
     * 暂停下载（okdownload 的任务 id）；结束回调 taskCanceled 会把按钮改成“继续”
     */
    public void pauseAndRemove(int downloadId) {
        // The lookup is by okdownload id rather than by tag, so the whole map is walked; it
        // returns after the first match, so at most one entry is removed.
        for (Iterator<Map.Entry<String, DownloadTask>> it = mRunningTasks.entrySet().iterator(); it.hasNext(); ) {
            DownloadTask task = it.next().getValue();
            if (task.getId() == downloadId) {
                // Removed through the iterator before cancel, so addTask can start a new task for
                // that package right away instead of returning this id.
                it.remove();
                task.cancel();
                return;
            }
        }
    }

    /**
     * 开始或继续下载
     *
     * @param path     保存文件夹，空时为 ApkFileUtils.getApkDir()
     * @param pkg      包名，也是任务的 tag
     * @param fileName 保存的文件名，没有扩展名时按下载地址补 .apk / .xapk
     * @param size     文件大小，未知时为 0
     * @return okdownload 的任务 id，无法下载时 0
     */
    public int addTask(String gameId, String url, String name, String path, String sltUrl, String pkg,
                       String fileName, long size) {
        Context context = getContext();
        // With no context or url it returns 0 without touching any button.
        if (context == null || TextUtils.isEmpty(url)) {
            Log.d(TAG, "addTask: no context or url, pkg = " + pkg);
            return 0;
        }
        if (TextUtils.isEmpty(pkg)) {
            // With no package name the url becomes the tag, so buttons must be registered under
            // the url to see this task.
            pkg = url;
        }
        DownloadTask running = mRunningTasks.get(pkg);
        // A second start for a package that is already downloading returns the existing id instead
        // of starting a duplicate.
        if (running != null) {
            return running.getId();
        }
        // This must run before the task is built, so that okdownload has a context even when its
        // provider did not supply one.
        initOkDownload(context);

        // A null path is turned into an empty one before the default-folder lookup, and the result
        // always ends with a slash.
        String dir = withSlash(ApkFileUtils.getDirOrDefault(path == null ? "" : path));
        // The folder is created if missing; the return value is ignored, so a failed mkdirs only
        // shows up later as a download error.
        new File(dir).mkdirs();
        String file = ApkFileUtils.resolveApkName(url, fileName);

        // An existing record is reused so a resumed download keeps its stored fields; the size is
        // only overwritten when the caller knows it.
        TasksManagerModel model = getTaskModelByPackage(pkg);
        if (model == null) {
            model = new TasksManagerModel();
        }
        model.setUrl(url);
        model.setName(name);
        model.setPath(dir);
        model.setSltUrl(sltUrl);
        model.setPackageName(pkg);
        model.setFileName(file);
        if (size > 0) {
            model.setSize(size);
        }
        model.setStatus(TasksManagerModel.STATUS_DOWNLOADING);

        DownloadTask task;
        // If the builder throws, every button for this package is set to the error state and 0 is
        // returned.
        try {
            task = new DownloadTask.Builder(url, dir, file)
                    .setMinIntervalMillisCallbackProcess(PROGRESS_INTERVAL)
                    .build();
        } catch (Exception e) {
            Log.d(TAG, "addTask " + e);
            setHolderState(pkg, DownloadProgress.ERROR_STATE);
            return 0;
        }
        // The tag is how every listener callback finds the package again.
        task.setTag(pkg);
        model.setDownloadId(task.getId());
        TasksManagerDBController db = getDBController();
        if (db != null) {
            db.saveTask(model);
        }
        // The task is saved and registered as running before enqueue, so its callbacks find both
        // the record and the map entry.
        mRunningTasks.put(pkg, task);
        // Buttons switch to the pause state as soon as the task is queued, before okdownload's
        // first callback arrives.
        setHolderState(pkg, DownloadProgress.PAUSE_STATE);
        task.enqueue(mListener);
        return task.getId();
    }

    /**
     * 给下载按钮设置点击事件，并显示当前状态
     *
     * @param gameId 任务 id（每日任务）或 "0"
     * @param pkg    游戏包名
     * @param url    下载地址
     */
    public void setClickListener(String gameId, DownloadProgress progress, String pkg, String url, String name,
                                 String sltUrl) {
        if (progress == null) {
            return;
        }
        // Attaching also gives ApkManager this button's activity, so an install started from the
        // click can open the installer screen.
        attach(progress.getContext());
        // A new listener replaces any earlier one on this button, so rebinding the button to
        // another package takes effect at once.
        progress.setOnClickListener(new DownloadButtonListener(this, progress, pkg, gameId, url, name, sltUrl));
        showState(progress, pkg);
    }

    /**
     * 把下载按钮挂到 tag（包名）下，下载进度和结果会更新到它
     *
     * @param owner    按钮所在的页面或适配器
     * @param listener 安装完成后回调（可为 null）
     */
    public void registerCb(String tag, DownloadProgress progress, Object owner, TaskDoneListener listener) {
        if (progress == null) {
            return;
        }
        attach(progress.getContext());
        // Holders accumulate per tag; each call appends a new one without checking whether the
        // same button is already registered.
        List<DownloadTaskHolder> holders = mMapDownloadTask.get(tag);
        if (holders == null) {
            holders = new ArrayList<>();
            mMapDownloadTask.put(tag, holders);
        }
        DownloadTaskHolder holder = new DownloadTaskHolder(this);
        holder.view = progress;
        holder.extra = owner;
        holder.callback = listener;
        holders.add(holder);
    }

    /**
     * 按下载记录、下载中的任务和安装状态显示按钮文字
     */
    private void showState(DownloadProgress progress, String pkg) {
        try {
            // A running task takes priority over everything else. With a known length the button
            // shows a percentage: 50 MB of 200 MB on a max of 100 gives 25. With an unknown length
            // it shows the pause state.
            DownloadTask running = mRunningTasks.get(pkg);
            if (running != null) {
                BreakpointInfo info = running.getInfo();
                if (info != null && info.getTotalLength() > 0) {
                    progress.setProgress((int) (info.getTotalOffset() * progress.getMax() / info.getTotalLength()));
                } else {
                    progress.setText(DownloadProgress.PAUSE_STATE);
                }
                return;
            }
            ApkManager apkManager = ApkManager.getInstance();
            TasksManagerModel model = getTaskModelByPackage(pkg);
            // After that the order is: installed, installing, no record (never downloaded),
            // completed record (ready to install), and any other record, which is a partial
            // download shown as continue.
            if (apkManager.isAppInstall(pkg)) {
                progress.setText(DownloadProgress.APP_START_STATE);
            } else if (apkManager.isInstalling(pkg)) {
                progress.setText(DownloadProgress.INSTALLING_STATE);
            } else if (model == null) {
                progress.setText(DownloadProgress.DOWNLOAD_STATE);
            } else if (model.isCompleted()) {
                progress.setText(DownloadProgress.INSTALL_STATE);
            } else {
                progress.setText(DownloadProgress.START_STATE);
            }
        } catch (Exception e) {
            Log.d(TAG, "showState " + e);
            // Any failure falls back to the plain download text, so the button still gets a state.
            progress.setText(DownloadProgress.DOWNLOAD_STATE);
        }
    }

    /**
     * Pushes one state to every button under the tag; a tag with no buttons is ignored.
     */
    private void setHolderState(String tag, int state) {
        List<DownloadTaskHolder> holders = mMapDownloadTask.get(tag);
        if (holders == null) {
            return;
        }
        for (int i = 0; i < holders.size(); i++) {
            // Each button is updated in its own try, so one broken view does not stop the rest
            // from updating.
            try {
                ((DownloadProgress) holders.get(i).view).setText(state);
            } catch (Exception e) {
                Log.d(TAG, "setHolderState " + e);
            }
        }
    }

    /**
     * The map entry is removed only when it is this very task, compared by okdownload id.
     */
    private void removeRunning(String tag, DownloadTask task) {
        DownloadTask running = mRunningTasks.get(tag);
        if (running != null && running.getId() == task.getId()) {
            mRunningTasks.remove(tag);
        }
    }

    /**
     * 记下 Context；按钮所在的 Activity 交给 ApkManager 用于打开安装界面
     */
    private void attach(Context context) {
        if (context == null) {
            return;
        }
        // Only the first context is kept, as its application context, so buttons in later
        // activities do not replace it.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        // The activity, unlike the context, is refreshed on every attach, so ApkManager opens the
        // installer from the most recently attached screen.
        Activity activity = findActivity(context);
        if (activity != null) {
            ApkManager.getInstance().init(activity);
        }
    }

    private Context getContext() {
        if (mContext == null) {
            // Falls back to the SDK's global context; callers handle a null result.
            mContext = LdService.getContext();
        }
        return mContext;
    }

    private TasksManagerDBController getDBController() {
        if (mDBController == null) {
            Context context = getContext();
            if (context == null) {
                return null;
            }
            mDBController = new TasksManagerDBController(context);
        }
        return mDBController;
    }

    /**
     * 清单中没有合并 okdownload 自带的 OkDownloadProvider 时，由这里给 okdownload 提供 Context
     */
    private static void initOkDownload(Context context) {
        // The static provider context is set only once, and to an application context so that no
        // activity is held.
        if (OkDownloadProvider.context == null) {
            OkDownloadProvider.context = context.getApplicationContext();
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; an application or service context
     * ends the loop and returns null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Null becomes an empty string rather than a slash; otherwise exactly one trailing slash is
     * ensured, so a/b becomes a/b/.
     */
    private static String withSlash(String dir) {
        if (dir == null) {
            return "";
        }
        return dir.endsWith("/") ? dir : dir + "/";
    }
}
