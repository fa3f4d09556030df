package com.ld.sdk.active.api;

import com.ld.sdk.active.data.LdbitNumResult;

public interface OnLdbitNumCallback {
	/**
	 * 返回充值签到
	 * 
	 * @param info  服务器返回的数据
	 */
	public void callback(LdbitNumResult info);
}
