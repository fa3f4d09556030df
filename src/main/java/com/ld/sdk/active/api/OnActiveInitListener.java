/*
 * Callback that receives the activity center's initialization data from the server as
 * UserCenterInfo2.
 */
package com.ld.sdk.active.api;

import com.ld.sdk.active.data.UserCenterInfo2;

public interface OnActiveInitListener {
	/**
	 * 回调获取活动中心初始化的数据
	 * 
	 * @param info  服务器返回的数据
	 */
	public void onResult(UserCenterInfo2 info);
}
