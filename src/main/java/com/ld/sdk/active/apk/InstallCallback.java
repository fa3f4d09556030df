package com.ld.sdk.active.apk;

/**
 * 	安装回调
 *
 *  @see ApkManager
 */
public interface InstallCallback {
	/**
	 * InstallCompleteTask reports true and RemoveInstallingTask reports false.
	 */
	public void onFinished(boolean success);
}
