package com.ld.sdk.active.api;

import com.ld.sdk.active.data.UserCenterInfo;

public interface OnActiveRewardListener {
	/**
	 * 回调获取奖励
	 * 
	 * @param info  服务器返回的数据
	 */
	public void onResult(UserCenterInfo info);
}
