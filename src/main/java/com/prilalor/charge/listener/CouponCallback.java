package com.prilalor.charge.listener;

import com.prilalor.charge.Coupon;

public interface CouponCallback {
	void onCouponLoaded(Coupon coupon);
	void onStatus(int status);
	void onFailure(int status);
}
