package com.ld.sdk.active.api;

import com.ld.sdk.active.data.UserCenterInfo2;

public interface OnActiveRecordListener {
	/**
	 * 回调获取任务
	 * 
	 * @param info  服务器返回的数据
	 */
	public void onResult(UserCenterInfo2 info);
}
