package com.ld.sdk.active.api;

import com.ld.sdk.active.data.ChangeScoreResult;

public interface OnChangeScoreCallback {
	/**
	 * 返回兑换
	 * 
	 * @param info  服务器返回的数据
	 */
	public void callback(ChangeScoreResult info);
}
