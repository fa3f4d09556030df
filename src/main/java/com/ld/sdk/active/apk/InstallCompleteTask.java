/*
 * Reports a successful install. It removes the record stored under installId from the manager's
 * installing map and calls that record's callback with true, and does nothing when no record
 * remains.
 */
package com.ld.sdk.active.apk;

/*
 * 移除安装列表的安装记录，并调用回调的完成方法 在安装任务完成时使用
 */
class InstallCompleteTask implements Runnable {
	final ApkManager.ApkInstallReceiver receiver;
	final String installId;

	InstallCompleteTask(ApkManager.ApkInstallReceiver receiver, String installId) {
		this.receiver = receiver;
		this.installId = installId;
	}

	@Override
	public void run() {
		if (receiver.manager.mApkInstallingList.containsKey(installId)) {
			InstallRecord installing = receiver.manager.mApkInstallingList.remove(installId);
			if (installing != null) {
				installing.callback.onFinished(true);
			}
		}
	}
}
