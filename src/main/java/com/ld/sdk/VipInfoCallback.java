/*
 * Parses the VIP info reply and stores its info text in the user center window's mVipInfoText.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ApiCallBack;
import com.ld.sdk.account.data.VipInfo;

class VipInfoCallback implements ApiCallBack {
	final UserCenterPopupWindow window;

	VipInfoCallback(UserCenterPopupWindow userCenterPopupWindow) {
		window = userCenterPopupWindow;
	}

	@Override
	public void onFinish(String data) {
		VipInfo vipInfo = VipInfo.parse(data);
		window.mVipInfoText = vipInfo.info;
	}
}
