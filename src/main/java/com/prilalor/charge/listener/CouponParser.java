/*
 * Builds a list of Coupon objects from pull-parser events that ServerApi.parseOrderResponse
 * forwards to it. A couponlist start tag creates the list and a coupon start tag creates the
 * current coupon. Child tags then fill that coupon from their element text, and each coupon end
 * tag appends it to the list. Because this state persists between calls, each document needs a
 * fresh parser.
 */
package com.prilalor.charge.listener;

import com.prilalor.charge.Coupon;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

class CouponParser {
	/**
	 * Stays null until a couponlist tag is seen, and getCoupons returns null for documents without
	 * one.
	 */
	private List<Coupon> coupons;
	/**
	 * A field tag before any coupon tag dereferences null here; the catch below absorbs the
	 * resulting exception.
	 */
	private Coupon currentCoupon;
	final ServerApi client;
	CouponParser(ServerApi client) {
		this.client = client;
		coupons = null;
		currentCoupon = null;
	}
	final void parseStartTag(String tag, XmlPullParser xpp) {
		try {
			if (tag != null && "couponlist".trim().equals(tag)) {
				coupons = new ArrayList<Coupon>();
			} else if (tag != null && "coupon".trim().equals(tag)) {
				currentCoupon = new Coupon();
			} else if (tag != null && "coupon_id".trim().equals(tag)) {
				currentCoupon.id = xpp.nextText();
			} else if (tag != null && "coupon_desc".trim().equals(tag)) {
				currentCoupon.name = xpp.nextText();
			} else if (tag != null && "coupon_type".trim().equals(tag)) {
				// Type must arrive before coupon_right, because the branch below reads it to
				// interpret the right text.
				currentCoupon.type = Integer.parseInt(xpp.nextText());
			} else if (tag != null && "coupon_right".trim().equals(tag)) {
				String right = xpp.nextText();
				currentCoupon.rightText = right;
				// type 1: the value is a ratio, scaled by ten for display
				if (currentCoupon != null
						&& currentCoupon.type == 1) {
					// For type 1 the text is a number multiplied by ten, e.g. "0.85" gives 8.5,
					// and no threshold applies.
					Double ratio = Double.valueOf(right) * 10;
					currentCoupon.value = String.format(
							"",
							ratio);
					currentCoupon.threshold = null;
				} else {
					// Other types expect "threshold,value", e.g. "100,10" gives threshold 100 and
					// value 10; any other number of parts leaves both unchanged.
					String[] parts = right.split(",");
					if (parts != null && parts.length == 2) {
						currentCoupon.threshold = parts[0];
						currentCoupon.value = parts[1];
					}
				}
			} else if ((tag != null && "game_code".trim().equals(tag))
					|| (tag != null && "game_name".trim().equals(tag))) {
			} else if (tag != null && "is_date".trim().equals(tag)) {
				// Only 1 means true; other integers mean false, and non-numeric text throws.
				currentCoupon.isDate = Integer.parseInt(xpp.nextText()) == 1;
			} else if (tag != null && "min_date".trim().equals(tag)) {
				currentCoupon.minDate = xpp.nextText();
			} else if (tag != null && "real_amount".trim().equals(tag)) {
				currentCoupon.payAmount = xpp.nextText();
			} else if (tag != null && "is_available".trim().equals(tag)) {
				currentCoupon.available = Integer.parseInt(xpp.nextText()) == 1;
			} else if (tag != null && "remaining_amount".trim().equals(tag)) {
				currentCoupon.remainingAmount = Integer.parseInt(xpp.nextText());
			} else if (tag != null && "coupon_log_id".trim().equals(tag)) {
				currentCoupon.recordId = xpp.nextText();
			}
			
		} catch (Exception e) {
			// Any failure, such as bad numbers or a missing current coupon, skips just this tag,
			// and parsing continues with the next event.
			e.printStackTrace();
		}
	}

	final void parseEndTag(String tag, XmlPullParser xpp) {
		if (tag != null && "couponlist".trim().equals(tag)) {
		} else if (tag != null && "coupon".trim().equals(tag)) {
			// Coupons that end before any couponlist tag are discarded.
			if (null != coupons){
				coupons.add(currentCoupon);
			}
		}		
	}
	public List<Coupon> getCoupons() {
		return coupons;
	}	
}
