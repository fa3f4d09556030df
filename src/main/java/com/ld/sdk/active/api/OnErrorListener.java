package com.ld.sdk.active.api;

public interface OnErrorListener {
	/**
	 * 页面错误
	 * 
	 * @param error 错误码
	 * @param desc 错误描述
	 */
	public void onError(int error, String desc);
}
