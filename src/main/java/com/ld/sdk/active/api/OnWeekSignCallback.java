package com.ld.sdk.active.api;

import com.ld.sdk.active.data.WeekSignResult;

public interface OnWeekSignCallback {
	/**
	 * 返回数据
	 * 
	 * @param info  服务器返回的数据
	 */
	public void callback(WeekSignResult info);
}
