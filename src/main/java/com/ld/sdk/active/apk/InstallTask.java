/*
 * Runs manager.installFile with the record's retry count. When it returns false, the task posts
 * RemoveInstallingTask to the manager's handler, which drops the record and reports false; on
 * success the record stays in place.
 */
package com.ld.sdk.active.apk;

/*
 * 任务，执行安装，失败时移除安装记录
 */
class InstallTask implements Runnable {
	final ApkManager manager;
	final String apkPath;
	final String fileName;
	final String installDir;
	final InstallRecord installInfo;
	final String installId;

	InstallTask(ApkManager manager, String apkPath, String fileName, String installDir, InstallRecord installInfo, String installId) {
		this.manager = manager;
		this.apkPath = apkPath;
		this.fileName = fileName;
		this.installDir = installDir;
		this.installInfo = installInfo;
		this.installId = installId;
	}

	@Override
	public void run() {
		if (!manager.installFile(manager.mActivity, apkPath, fileName, installDir, installInfo.retryCount)) {
			manager.mHandler.post(new RemoveInstallingTask(this));
		}
	}
}
