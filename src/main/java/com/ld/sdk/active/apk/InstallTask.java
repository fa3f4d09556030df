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

	InstallTask(ApkManager manager, String filename_temp, String install_file_name, String install_folder, InstallRecord checked_info, String install_app_id) {
		this.manager = manager;
		apkPath = filename_temp;
		fileName = install_file_name;
		installDir = install_folder;
		installInfo = checked_info;
		installId = install_app_id;
	}

	@Override
	public void run() {
		if (!manager.runInstall2(manager.mActivity, apkPath, fileName, installDir, installInfo.retryCount)) {
			manager.mHandler.post(new RemoveInstallingTask(this));
		}
	}
}
