package com.ld.sdk.active.api;

import com.ld.sdk.active.ui.fragment.BaseFragment;

/**
 * 活动详情页面 事件监听
 * 
 */
public interface OnActivePageListener {
	/**
	 * 页面跳转回调
	 */
	public void onPageSwitch(BaseFragment fromFragment, BaseFragment toFragment);
	/**
	 * 页面栈为空回调
	 */
	public void onStackEmpty();
}
