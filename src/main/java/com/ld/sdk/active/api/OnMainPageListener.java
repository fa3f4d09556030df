package com.ld.sdk.active.api;

import com.ld.sdk.active.data.UserCenterInfo;

public interface OnMainPageListener {
	/**
	 * 回调获取活动中心首页的数据
	 * 
	 * @param info  服务器返回的数据
	 */
	public void onResult(UserCenterInfo info);
}
