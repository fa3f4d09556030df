/*
 * Receives the server's CheckActiveTaskResult once a check for active tasks completes.
 */
package com.ld.sdk.active.api;

import com.ld.sdk.active.data.CheckActiveTaskResult;

public interface OnCheckActiveTaskCallback {
	/**
	 * 返回任务
	 * 
	 * @param info  服务器返回的数据
	 */
	public void callback(CheckActiveTaskResult info);
}
