package com.ld.sdk.active.api;

import com.ld.sdk.active.data.TaskResult;

public interface OnTaskCallback {
	/**
	 * 返回任务进度
	 * 
	 * @param info  服务器返回的数据
	 */
	public void callback(TaskResult info);
}
