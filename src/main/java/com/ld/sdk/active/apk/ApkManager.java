/*
 * Coordinates app installs for the activity center. runInstall marks the package as installing,
 * notes its install file path without extension, and queues an InstallTask on a single worker
 * thread. That task calls back into installFile, which chooses xapk extraction, a first-attempt
 * InstallRunnable or the system installer screen. Installer screens get request codes from
 * getRequestCode, which maps each code to a package by matching the file against the noted paths,
 * so removeTask and installFailed can find the record again. A package-added or package-replaced
 * broadcast clears those mappings and posts InstallCompleteTask to the main thread.
 */
package com.ld.sdk.active.apk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ld.sdk.LdService;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 	安装管理：安装 apk / xapk，记录安装中的应用，收到应用安装广播时回调
 *
 * 	安装记录以应用包名为 key（ApkInstallReceiver 收到的包名），
 * 	系统安装界面的 requestCode 从 {@link #REQUEST_CODE_INSTALL} 起分配，
 * 	用户取消时 PageManager.dealActivityResult 调用 {@link #removeTask(int)}。
 */
public class ApkManager {

	private static final String TAG = "ApkManager";
	/** 系统安装界面 requestCode 的起点（PageManager 只处理 >= 10000 的） */
	public static final int REQUEST_CODE_INSTALL = 10000;
	/**
	 * getRequestCode wraps codes from this value back to REQUEST_CODE_INSTALL.
	 */
	private static final int REQUEST_CODE_MAX = 0xffff;		// FragmentActivity 只允许低16位

	private static ApkManager instance;

	/** 安装中的应用：包名 → InstallRecord */
	final Map<String, InstallRecord> mApkInstallingList = Collections.synchronizedMap(new HashMap<String, InstallRecord>());
	/**
	 * The latest activity passed to init; the installer screen is started from it, so its result
	 * comes back to that activity.
	 */
	Activity mActivity;
	/**
	 * A main-thread handler for callbacks that must reach UI code.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper());

	private Context mContext;
	private ApkInstallReceiver mReceiver;
	/**
	 * One worker thread, so queued installs run one after another in call order.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	/** 包名 → 安装文件路径（不含扩展名），用来把安装文件对应到安装记录 */
	private final Map<String, String> mInstallFiles = new HashMap<>();
	/** requestCode → 包名 */
	private final Map<Integer, String> mRequestCodes = new HashMap<>();
	private int mNextRequestCode = REQUEST_CODE_INSTALL;

	private ApkManager() {
	}

	public static synchronized ApkManager getInstance() {
		if (instance == null) {
			instance = new ApkManager();
		}
		return instance;
	}

	/**
	 * 设置用于打开安装界面的Activity（结果回到它的 onActivityResult），并注册安装广播
	 */
	public synchronized void init(Activity activity) {
		if (activity == null) {
			return;
		}
		mActivity = activity;
		if (mContext == null) {
			mContext = activity.getApplicationContext();
		}
		registerReceiver();
	}

	Context getContext() {
		if (mContext != null) {
			return mContext;
		}
		if (mActivity != null) {
			return mActivity.getApplicationContext();
		}
		return LdService.getContext();
	}

	/**
	 * The receiver is registered on the application context so it outlives any single activity; if
	 * registration throws, mReceiver stays null and the next call tries again.
	 */
	private synchronized void registerReceiver() {
		Context context = getContext();
		if (mReceiver != null || context == null) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addDataScheme("package");
		ApkInstallReceiver receiver = new ApkInstallReceiver(this);
		try {
			context.getApplicationContext().registerReceiver(receiver, filter);
			mReceiver = receiver;
		} catch (Exception e) {
			Log.i(TAG, "registerReceiver " + e);
		}
	}

	/**
	 * 安装已下载的文件
	 *
	 * @param type "apk" 或 "xapk"
	 * @param fileName 文件名（可带 .apk / .xapk）
	 * @param path 文件所在文件夹，空时为 ApkFileUtils.getApkDir()
	 * @param pkg 应用包名
	 * @param callback 安装完成（收到安装广播）或无法安装时回调
	 */
	public synchronized void runInstall(String type, String fileName, String path, String pkg, InstallCallback callback) {
		registerReceiver();
		// Either the type or a .xapk file name selects xapk handling.
		boolean xapk = "xapk".equals(type) || (fileName != null && fileName.endsWith(".xapk"));
		String dir = withSlash(ApkFileUtils.getDirOrDefault(path == null ? "" : path));
		// With no file name, the package name is used as the base name.
		String file = ApkFileUtils.resolveApkName(xapk ? ".xapk" : ".apk", fileName == null ? "" + pkg : fileName);
		String apkPath = dir + file;

		InstallRecord old = mApkInstallingList.get(pkg);
		InstallRecord record = new InstallRecord(this);
		record.callback = callback;
		// A repeat runInstall while the package's record is still present counts as a retry, which
		// sends installFile straight to the system installer: the first call gives 0, a repeat
		// gives 1.
		record.retryCount = old == null ? 0 : old.retryCount + 1;
		mApkInstallingList.put(pkg, record);
		// The path is kept with its extension stripped, so dir/game.xapk is stored as dir/game and
		// getRequestCode can match both the file and a folder extracted from it.
		mInstallFiles.put(pkg, new File(stripExtension(apkPath)).getPath());

		// xapk 交给 XapkExtractTask 时用不带扩展名的文件名
		String installFileName = xapk ? stripExtension(file) : file;
		mExecutor.execute(new InstallTask(this, apkPath, installFileName, dir, record, pkg));
	}

	/**
	 * 执行安装（在安装线程中由 InstallTask 调用）
	 *
	 * @param retryCount 0：首次安装，root时静默安装；大于0：直接打开系统安装界面
	 * @return 文件不存在或无法安装时 false
	 */
	boolean installFile(Activity activity, String apkPath, String fileName, String installDir, int retryCount) {
		// Without an activity the SDK's current one is used; it also fills mActivity when that is
		// still unset.
		if (activity == null) {
			activity = LdService.getCurrentActivity();
			if (mActivity == null) {
				mActivity = activity;
			}
		}
		// A missing file returns false before any install route is tried.
		if (apkPath == null || !new File(apkPath).exists()) {
			Log.i(TAG, "installFile: file not found " + apkPath);
			return false;
		}
		if (activity == null && getContext() == null) {
			return false;
		}
		try {
			String dir = withSlash(installDir);
			if (apkPath.endsWith(".xapk")) {
				new XapkExtractTask(this, dir, fileName).run();
			} else if (retryCount == 0) {
				// The directory is passed without its trailing slash, which withSlash above
				// guarantees is present.
				new InstallRunnable(this, dir.substring(0, dir.length() - 1), fileName).run();
			} else {
				ApkInstaller.install(activity, apkPath, getRequestCode(apkPath));
			}
			return true;
		} catch (Exception e) {
			Log.i(TAG, "installFile " + e);
			return false;
		}
	}

	/**
	 * 为安装文件分配系统安装界面的 requestCode
	 */
	synchronized int getRequestCode(String installPath) {
		String installId = null;
		// Each noted base path is tested as a prefix: base dir/game matches dir/game.apk through
		// the dot and dir/game/part.apk through the slash, but not dir/gamer.apk.
		String target = new File(installPath).getPath();
		for (Map.Entry<String, String> entry : mInstallFiles.entrySet()) {
			String base = entry.getValue();
			if (target.startsWith(base + ".") || target.startsWith(base + "/")) {
				installId = entry.getKey();
				break;
			}
		}
		// Codes are handed out in order and wrap after 0xffff: returning 65535 resets the next
		// code to 10000.
		int code = mNextRequestCode++;
		if (mNextRequestCode > REQUEST_CODE_MAX) {
			mNextRequestCode = REQUEST_CODE_INSTALL;
		}
		// A path that matches no package still gets a code, but no record can be found for that
		// code later.
		if (installId != null) {
			mRequestCodes.put(Integer.valueOf(code), installId);
		}
		return code;
	}

	/**
	 * 用户取消了系统安装界面：移除对应的安装记录
	 */
	public synchronized void removeTask(int requestCode) {
		// Only codes that were mapped to a package remove anything; unknown codes are ignored.
		String installId = mRequestCodes.remove(Integer.valueOf(requestCode));
		if (installId != null) {
			mApkInstallingList.remove(installId);
			mInstallFiles.remove(installId);
		}
	}

	/**
	 * 无法打开系统安装界面：移除对应的安装记录，回调安装失败
	 */
	synchronized void installFailed(int requestCode) {
		// The record is read before removeTask deletes the mapping, and the failure callback is
		// then posted to the main thread.
		String installId = mRequestCodes.get(Integer.valueOf(requestCode));
		final InstallRecord record = installId == null ? null : mApkInstallingList.get(installId);
		removeTask(requestCode);
		if (record != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					record.callback.onFinished(false);
				}
			});
		}
	}

	/**
	 * 是否正在安装该应用
	 */
	public boolean isInstalling(String pkg) {
		return pkg != null && mApkInstallingList.containsKey(pkg);
	}

	/**
	 * 打开应用
	 */
	public void startApp(Context context, String pkg) {
		if (context == null || pkg == null) {
			return;
		}
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
			if (intent == null) {
				Log.i(TAG, "startApp: no launch intent for " + pkg);
				return;
			}
			// Starting an activity from a non-activity context requires the new-task flag.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			Log.i(TAG, "startApp " + e);
		}
	}

	/**
	 * 应用是否已安装
	 */
	public boolean isAppInstall(String pkg) {
		Context context = getContext();
		if (context == null || pkg == null || pkg.length() == 0) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, which is reported
			// as false like any other failure.
			return context.getPackageManager().getPackageInfo(pkg, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Unlike DownloadManager's version, a null or empty value falls back to the default apk
	 * folder.
	 */
	private static String withSlash(String dir) {
		if (dir == null || dir.length() == 0) {
			dir = ApkFileUtils.getApkDir();
		}
		return dir.endsWith("/") ? dir : dir + "/";
	}

	/**
	 * Strips a single .xapk or .apk suffix and returns other names unchanged.
	 */
	private static String stripExtension(String name) {
		if (name.endsWith(".xapk")) {
			return name.substring(0, name.length() - 5);
		}
		if (name.endsWith(".apk")) {
			return name.substring(0, name.length() - 4);
		}
		return name;
	}

	/**
	 * 	应用安装广播：安装完成时执行 InstallCompleteTask
	 */
	public static class ApkInstallReceiver extends BroadcastReceiver {
		ApkManager manager;

		/**
		 * A no-argument constructor lets the system create the receiver; it binds to the
		 * singleton.
		 */
		public ApkInstallReceiver() {
			this(ApkManager.getInstance());
		}

		ApkInstallReceiver(ApkManager manager) {
			this.manager = manager;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// Only added and replaced packages count as finished installs.
			if (!Intent.ACTION_PACKAGE_ADDED.equals(action) && !Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
				return;
			}
			Uri data = intent.getData();
			if (data == null) {
				return;
			}
			// For a package: URI, the scheme-specific part is the package name.
			String pkg = data.getSchemeSpecificPart();
			Log.i(TAG, "package added " + pkg);
			// The mappings are cleared first; completion handling is posted to the main thread.
			manager.forgetInstall(pkg);
			manager.mHandler.post(new InstallCompleteTask(this, pkg));
		}
	}

	/**
	 * 应用已安装：清掉它的安装文件和 requestCode 对应关系（安装记录由 InstallCompleteTask 移除）
	 */
	private synchronized void forgetInstall(String pkg) {
		mInstallFiles.remove(pkg);
		// removeAll on the values view drops every request code mapped to this package.
		mRequestCodes.values().removeAll(Collections.singleton(pkg));
	}
}
