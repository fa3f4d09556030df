/*
 * Installs the file at dirPath + "/" + fileName. It uses ApkInstaller.installWithRoot when both
 * root checks pass and ApkInstaller.install otherwise; exceptions are only logged.
 */
package com.ld.sdk.active.apk;

import android.util.Log;

/*
 * 任务，执行安装
 */
class InstallRunnable implements Runnable {
	final ApkManager manager;
	final String dirPath;
	final String fileName;

	InstallRunnable(ApkManager manager, String dirPath, String fileName) {
		this.manager = manager;
		this.dirPath = dirPath;
		this.fileName = fileName;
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
