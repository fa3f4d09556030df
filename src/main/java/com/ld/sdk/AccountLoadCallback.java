/*
 * Handles the result of an account data load for the user center popup. On success it hides the
 * loading window, shows package and coupon counts, and refreshes the account, VIP and avatar
 * views. On failure it pushes the loading view.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.AccountListener;
import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.info.usercenter.UserCenter;

class AccountLoadCallback implements AccountListener {
	final UserCenterPopupWindow window;

	AccountLoadCallback(UserCenterPopupWindow userCenterPopupWindow) {
		window = userCenterPopupWindow;
	}

	@Override
	public void onSuccess() {
		window.dismissLoadDataWindow();
		UserCenter userCenter = AccountManager.getInstance().getUserCenter();
		if (userCenter != null && window.accountPageView != null) {
			// A null package or coupon list counts as zero.
			window.accountPageView.updateNumberShow(
					userCenter.packages == null ? 0 : userCenter.packages.size(),
					userCenter.coupons == null ? 0 : userCenter.coupons.size());
		}
		window.setAccountAndVip();
		window.showUserAvatar();
	}

	@Override
	public void onFailure() {
		window.dismissLoadDataWindow();
		window.pushView2Stack(window.getLoadingView());
	}
}
