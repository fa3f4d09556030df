package com.ld.sdk.active.api;

import com.ld.sdk.active.data.ActiveListResult;

public interface OnActiveTaskListener {
	/**
	 * 回调获取任务
	 * 
	 * @param info  服务器返回的数据
	 */
	public void onResult(ActiveListResult info);
}
