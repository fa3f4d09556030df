/*
 * Failure counterpart of InstallCompleteTask: if the record for the task's installId is still
 * present, it removes it and calls its callback with false.
 */
package com.ld.sdk.active.apk;

/*
 * 移除安装列表的安装记录，并调用回调的完成方法
 */
class RemoveInstallingTask implements Runnable {
	final InstallTask installTask;

	RemoveInstallingTask(InstallTask installTask) {
		this.installTask = installTask;
	}

	@Override
	public void run() {
		if (installTask.manager.mApkInstallingList.containsKey(installTask.installId)) {
			InstallRecord installing = installTask.manager.mApkInstallingList.remove(installTask.installId);
			if (installing != null) {
				installing.callback.onFinished(false);
			}
		}
	}
}
