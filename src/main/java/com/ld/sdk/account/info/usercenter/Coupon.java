/*
 * Converts the "coupon_list" array of a JSON object into Coupon records, one per entry. Type 1
 * coupons carry a decimal right that is scaled into a display value, while other types carry a
 * "code,value" pair. An entry that fails to parse is skipped and the rest are kept.
 */
package com.ld.sdk.account.info.usercenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Coupon {
	public int couponType;
	public int remainingAmount; // 剩余额度
	public boolean isDate;
	public boolean expired;
	public String value;
	public String code;
	public String desc;
	public String id;
	public String right;
	public String minDate; // 最小时间
	/**
	 * Returns null, never an empty list, when coupon_list is missing or empty. Unlike the inline
	 * loop in UserCenter.parse, it leaves right and remainingAmount unset.
	 */
	public static List parseList(JSONObject json) {
		try {
	        JSONArray coupon_list = json.getJSONArray("coupon_list");
	        if (coupon_list != null) {
	    	    if (coupon_list.length() != 0) {
	    	        List coupons = new ArrayList();
	    	        
	    	        for (int i = 0; i < coupon_list.length(); i++) {
	    	        	try {
		    	            JSONObject coupon = coupon_list.getJSONObject(i);
		    	            Coupon couponInfo = new Coupon();
		    	            couponInfo.couponType = Integer.parseInt(coupon.getString("coupon_type"));

		    	            if (couponInfo.couponType == 1) {
		    	            	// coupon_right is a decimal multiplied by 10 and shown with one
		    	            	// decimal, so "0.85" becomes "8.5". A non-numeric right throws and
		    	            	// drops this entry.
		    	            	Double value = Double.valueOf(coupon.optString("coupon_right"));
		    	                couponInfo.value = String.format("%.1f", value * 10);
		    	                couponInfo.code = null;
		    	            } else {
		    	                String[] split = coupon.optString("coupon_right").split(",");
		    	                // A right such as "A1,20" gives code "A1" and value "20", while
		    	                // any other part count leaves both null.
		    	                if (split != null && split.length == 2) {
		    	                    couponInfo.code = split[0];
		    	                    couponInfo.value = split[1];
		    	                }
		    	            }
		    	            couponInfo.desc = coupon.optString("coupon_desc");
		    	            couponInfo.id = coupon.optString("coupon_id");
		    	            couponInfo.expired = coupon.optInt("is_expired") == 1;
		    	            couponInfo.isDate = coupon.optInt("is_date") == 1;
		    	            couponInfo.minDate = coupon.optString("min_date");
		    	            coupons.add(couponInfo);
	    	        	} catch (Exception e) {
	    	        		e.printStackTrace();
	    	        	}
	    	        }
	    	        return coupons;
	    	    }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
		
	
}
