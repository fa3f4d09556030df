/*
 * Holds an install callback, a retry count and its owning ApkManager.
 */
package com.ld.sdk.active.apk;

/*
 * 安装记录
 */
class InstallRecord {
	InstallCallback callback;
	int retryCount;
	final ApkManager manager;

	InstallRecord(ApkManager manager) {
		this.manager = manager;
	}

}
