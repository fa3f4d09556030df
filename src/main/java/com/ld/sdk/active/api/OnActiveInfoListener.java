/*
 * Callback that receives the server's activity-information response as an ActiveInfoResponse.
 */
package com.ld.sdk.active.api;

import com.ld.sdk.active.data.ActiveInfoResponse;

public interface OnActiveInfoListener {
	/**
	 * 回调获取活动信息
	 * 
	 * @param info  服务器返回的数据
	 */
	public void onResult(ActiveInfoResponse info);
}
