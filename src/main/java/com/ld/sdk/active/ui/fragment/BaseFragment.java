/*
 * Base fragment that keeps a click listener and a screen-direction value for subclasses to read,
 * both set together through setOnClickListener, and defines integer codes for pages and ad
 * intents. When the fragment is shown again after being hidden, onHiddenChanged fetches the
 * current page arguments from the PageManager singleton and hands them to resetView, which is
 * empty here so subclasses can override it.
 */
package com.ld.sdk.active.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ld.sdk.active.PageManager;

public class BaseFragment extends Fragment {
	private View.OnClickListener onClickListener = null;
	private int mCurrentDirection;
	/**
	 * Page codes: -1 marks an unknown page, and 0 means going back rather than naming a page.
	 */
	public static final int LD_PAGE_UNKNOWN = -1;
	public static final int LD_FRAGMENT_BACK = 0;
	public static final int LD_HOME_FRAGMENT = 1;
	public static final int LD_ACTIVITY_TASK_FRAGMENT = 2;
	public static final int LD_RECHARGE_FRAGMENT = 3;
	public static final int LD_REDEEM_FRAGMENT = 4;
	public static final int LD_ACTIVITY_DETAILS_FRAGMENT = 5;
	public static final int LD_VIP_GRADE_FRAGMENT = 6;
	public static final int LD_SIGN_IN_FRAGMENT = 7;
	public static final int LD_WZRY_RECHARGE_FRAGMENT = 8;
	public static final int LD_HOME_NOTICE_FRAGMENT = 9;

	/**
	 * Ad intent codes are numbered apart from the page codes, so 1 means active details here but
	 * the home page above.
	 */
	public static final int LD_AD_INTENT_ACTIVE_DETAILS = 1;
	public static final int LD_AD_INTENT_BROWSER = 2;
	public static final int LD_AD_INTENT_LOTTERY_DRAW = 3;
	public static final int LD_AD_INTENT_WZRY = 4;
	public static final int LD_AD_INTENT_NOTICE = 5;

	/**
	 * 设置监听器
	 */
	public void setOnClickListener(View.OnClickListener onClickListener, int mCurrentDirection) {
		this.onClickListener = onClickListener;
		this.mCurrentDirection = mCurrentDirection;
	}

	/**
	 * 获取当前横竖屏状态
	 */
	public int getCurrentDirection() {
		return mCurrentDirection;
	}

	/**
	 * 获取Fragment监听器，供Fragment中的按钮注册监听
	 */
	public View.OnClickListener getClickListener() {
		return onClickListener;
	}

	/**
	 * 当Fragment重新变为可见时
	 * 刷新页面
	 */
	public void resetView(Bundle bundle){}

	public void refreshView(Bundle bundle){}

	public String getTitle() {
		return null;
	}

	/**
	 *	重写Fragment显示和隐藏时生命周期方法
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			Bundle bundle = PageManager.getInstance().getPageArguments();
			resetView(bundle);
		}
	}



}
