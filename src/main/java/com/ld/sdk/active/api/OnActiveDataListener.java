package com.ld.sdk.active.api;

import com.ld.sdk.active.data.LogResponse;

public interface OnActiveDataListener {
	/**
	 * 查询记录回调
	 * 
	 * @param info  服务器返回的数据
	 */
	public void onResult(LogResponse info);
}
