package com.prilalor.charge.listener;

import com.prilalor.charge.Coupon;

/**
 * Receives a loaded coupon, a chosen pay type, or a failure status.
 */
public interface CouponCallback {
	void onCouponLoaded(Coupon coupon);
	void onPay(int payType);
	void onFailure(int status);
}
