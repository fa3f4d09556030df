/*
 * Parses the "usercenter" section of a server reply into one snapshot holding account details plus
 * coupon, order and gift package lists. parse reads the status type first and stops at any value
 * other than 1, so the other fields are filled only on success. Each list is built entry by entry,
 * skipping entries that throw, and stays null when its array is absent or empty. formatDate is a
 * separate helper that turns millisecond timestamps into day strings.
 */
package com.ld.sdk.account.info.usercenter;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenter {
	public int type; // 1：成功
	public String info;
	public String gameId;
	public String uid;
	public String phone;
	public boolean hasPhone;
	public String ldqUrl;
	public String vipLevel;
	public String chargeTotalAmount; // 账号累计充值
	public List coupons;
	public List orders;
	public List packages; // 礼包

	/**
	 * Reads timestamp as epoch milliseconds and formats it in the device's default time zone, so
	 * "86400000" gives "1970-01-02" under UTC. A non-numeric string throws NumberFormatException
	 * to the caller.
	 */
	public static String formatDate(String timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		long lt = new Long(timestamp);
		Date date = new Date(lt);
		String res = sdf.format(date);
		return res;
	}
	/**
	 * Private, so instances come only from parse.
	 */
	private UserCenter() {
		super();
	}
	
	/**
	 * Empty input gives info "" and type 0 with every other field null. Only JSONException is
	 * caught, so a non-numeric type throws NumberFormatException out of this method. After a
	 * JSONException, info and type are reset but fields already filled are kept.
	 */
	public static UserCenter parse(String json) {
		UserCenter userCenter = new UserCenter();
		if (TextUtils.isEmpty(json)) {
			userCenter.info = "";
			userCenter.type = 0;
		} else {
			try {
		        JSONObject jsonObj = new JSONObject(json);
				JSONObject m = jsonObj.getJSONObject("usercenter");
				userCenter.info = m.optString("info");
				userCenter.type = Integer.parseInt(m.getString("type"));
				if( userCenter.type != 1 ) {
					return userCenter; // 如果不是1的话也就代表失败了，不需要解析下面的内容
				}
				userCenter.gameId = m.optString("gameid");
				userCenter.uid = m.optString("uid");
				userCenter.phone = m.optString("Phone");
				userCenter.hasPhone = m.optInt("hasPhone") == 1;
				userCenter.vipLevel = m.optString("vipLevel");
				userCenter.chargeTotalAmount = m.optString("charge_total_amount");
				userCenter.ldqUrl = m.optString("ldqurl");
		        
		        // optJSONArray returns null instead of throwing when the key is absent, so a reply
		        // without coupons still goes on to orders and packages.
		        JSONArray coupon_list = m.optJSONArray("coupon_list");
		        if (coupon_list != null) {
		    	    if (coupon_list.length() != 0) {
		    	        List coupons = new ArrayList();
		    	        for (int i = 0; i < coupon_list.length(); i++) {
		    	        	try {
			    	            JSONObject coupon = coupon_list.getJSONObject(i);
			    	            Coupon couponInfo = new Coupon();
			    	            couponInfo.couponType = Integer.parseInt(coupon.getString("coupon_type"));

			    	            // The value rules match Coupon.parseList: right "0.85" on type 1
			    	            // gives value "8.5", and "A1,20" on other types gives code "A1"
			    	            // and value "20".
			    	            if (couponInfo.couponType == 1) {
			    	            	Double value = Double.valueOf(coupon.optString("coupon_right"));
			    	                couponInfo.value = String.format("%.1f", value * 10);
			    	                couponInfo.code = null;
			    	            } else {
			    	                String[] split = coupon.optString("coupon_right").split(",");
			    	                if (split != null && split.length == 2) {
			    	                    couponInfo.code = split[0];
			    	                    couponInfo.value = split[1];
			    	                }
			    	            }
			    	            couponInfo.desc = coupon.optString("coupon_desc");
			    	            couponInfo.id = coupon.optString("coupon_id");
			    	            // The raw right string is kept too, so a type 1 coupon holds the
			    	            // unscaled decimal next to the scaled value.
			    	            couponInfo.right = coupon.optString("coupon_right");
			    	            couponInfo.remainingAmount = coupon.optInt("remaining_amount");
			    	            couponInfo.expired = coupon.optInt("is_expired") == 1;
			    	            couponInfo.isDate = coupon.optInt("is_date") == 1;
			    	            couponInfo.minDate = coupon.optString("min_date");
			    	            coupons.add(couponInfo);
		    	        	} catch (Exception e) {
		    	        		e.printStackTrace();
		    	        	}
		    	        }
		    	        userCenter.coupons = coupons;
		    	    }
		        }
		        
		        // 订单列表
		        JSONArray order_list = m.optJSONArray("order_list");
		        if (order_list != null) {
		    	    if (order_list.length() != 0) {
		    	        List orders = new ArrayList();
		    	        for (int i = 0; i < order_list.length(); i++) {
		    	        	try {
			    	            JSONObject orderJson = order_list.getJSONObject(i);
			    	            Order order = new Order();
			    	            // Joins the two ids with an underscore, so gameCode "g1" and
			    	            // productID "p2" give "g1_p2", and two missing keys give "_".
			    	            order.productCode = orderJson.optString("gameCode") + "_" + orderJson.optString("productID");
			    	            order.orderId = String.valueOf(orderJson.optString("order_id"));
			    	            order.amount = orderJson.optString("amount");
			    	            order.orderDate = orderJson.optString("order_date");
			    	            order.chargeType = orderJson.optInt("charge_type");

			    	            orders.add(order);
		    	        	} catch (Exception e) {
		    	        		e.printStackTrace();
		    	        	}
		    	        }
		    	        userCenter.orders = orders;
		    	    }
		        }
		        
		        // 礼包码
		        JSONArray package_list = m.optJSONArray("package_list");
		        if (package_list != null) {
		    	    if (package_list.length() != 0) {
		    	        List packages = new ArrayList();
		    	        for (int i = 0; i < package_list.length(); i++) {
		    	        	try {
			    	            JSONObject packageJson = package_list.getJSONObject(i);
			    	            // Each package entry maps its package_* keys onto a GiftItem, and
			    	            // a failing entry is skipped rather than the whole list.
			    	            GiftItem giftItem = new GiftItem();
			    	            giftItem.name = packageJson.optString("package_name");
			    	            giftItem.code = packageJson.optString("package_code");
			    	            giftItem.imageUrl = packageJson.optString("package_slt_url");
			    	            giftItem.key = packageJson.optString("package_id");
			    	            giftItem.gameId = packageJson.optString("gameid");
			    	            giftItem.desc = packageJson.optString("package_desc");
			    	            giftItem.content = packageJson.optString("package_content");
			    	            packages.add(giftItem);
		    	        	} catch (Exception e) {
		    	        		e.printStackTrace();
		    	        	}
		    	        }
		    	        userCenter.packages = packages;
		    	    }
		        }
			} catch (JSONException e) {
				userCenter.info = "";
				userCenter.type = 0;
				e.printStackTrace();
			}
		}

		return userCenter;
	}

	
}
