package com.ld.sdk.active.apk;

import android.util.Log;

/*
 * 任务，执行安装
 */
class InstallRunnable implements Runnable {
	final ApkManager manager;
	final String dirPath;
	final String fileName;

	InstallRunnable(ApkManager manager, String checked_dir_path, String install_file_name) {
		this.manager = manager;
		dirPath = checked_dir_path;
		fileName = install_file_name;
	}

	@Override
	public void run() {
		try {
			int result=0;
			if (ApkFileUtils.isRootAvailable()) {
				result = ApkInstaller.installWithRoot(manager.mActivity,dirPath + "/" + fileName);				
			} else {
				ApkInstaller.install(manager.mActivity,dirPath + "/" + fileName,result);
			}
		} catch (Exception e) {
			Log.i("ldAppStore",""+e);
		}
	}
}
