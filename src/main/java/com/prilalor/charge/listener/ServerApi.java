/*
 * Talks to the charge server over HTTP and parses its XML order replies. getInstance creates one
 * instance lazily and keeps the Context from the first call. The submit, query and check methods
 * build a parameter map from ChargeParams or their arguments, most adding a yyyyMMddHHmmss
 * timestamp and an MD5 signature over chosen fields plus the app secret. They run it through
 * HttpClient and return the body on HTTP 200, or null on any other status or exception.
 * parseOrderResponse turns such a body into an OrderResponse and passes unmatched tags to
 * CouponParser.
 */
package com.prilalor.charge.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import com.prilalor.charge.ChargeParams;
import com.prilalor.charge.OrderResponse;
import com.prilalor.charge.util.Base64Encoder;
import com.ld.sdk.common.util.Algorithms;
import com.prilalor.charge.util.http.HttpClient;
import com.prilalor.charge.util.http.HttpRequest;
import com.prilalor.charge.util.http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ServerApi {
	/**
	 * Set on the first getInstance call and returned by every later one.
	 */
	private static ServerApi instance;
	private Context context;
    /**
     * Returns false when there is no active network, and true when the active one is connected or
     * connecting.
     */
    public static boolean isNetworkAvailable(Context context) {  
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo info = cm.getActiveNetworkInfo();  
        return info != null && info.isConnectedOrConnecting();
    } 
    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static ServerApi getInstance(Context context) {  
        if (instance == null)
            instance = new ServerApi(context);  
        return instance;  
    }
	private ServerApi(Context context) {
		this.context = context;
	}
	/**
	 * Returns null for null or blank input, and also when no ldmnq root tag appears. If parsing
	 * throws partway, the response built so far is returned without its coupon list.
	 */
	public OrderResponse parseOrderResponse(String result) {
		ByteArrayInputStream inputStream = null;
		OrderResponse response = null;
		// A fresh CouponParser per call keeps coupons from one reply out of the next.
		CouponParser parser = new CouponParser(this);

		try {
			if (result != null && !result.trim().equals("")) {
				inputStream = new ByteArrayInputStream(result.getBytes());
			} else {
				return null;
			}
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(inputStream, "utf-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName gives null for events such as text, which the null checks below step
				// past.
				String name = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (name != null
							&& "ldmnq".trim().equals(name)) {
						// Order fields seen before this tag are skipped because response is still
						// null.
						response = new OrderResponse();
					} else if (name != null
							&& "state".trim().equals(name)) {
						if (response != null) {
							// Non-numeric state text throws here and ends parsing through the
							// catch below.
							response.code = Integer.valueOf(xpp.nextText());
						}
					} else if (name != null
							&& "billno".trim().equals(name)) {
						if (response != null) {
							response.orderId = xpp.nextText();
						}
					} else if (name != null
							&& "ldbit".trim().equals(name)) {
						if (response != null) {
							response.coinBalance = xpp.nextText();
						}
					} else if (name != null
							&& "realamount".trim().equals(name)) {
						if (response != null) {
							response.coinAmount = xpp.nextText();
						}
					} else {
						// Every start tag not matched above goes to CouponParser, which ignores
						// tags it does not know.
						parser.parseStartTag(name, xpp);
					}
					break;
				case XmlPullParser.END_TAG:
					// All end tags go to CouponParser, which acts only on coupon.
					parser.parseEndTag(name, xpp);
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
			if (response != null) {
				// Stays null when the reply had no couponlist.
				response.coupons = parser.getCoupons();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null){
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}
	/**
	 * Sends a new order: user and order fields form a query-style string that is Base64-encoded as
	 * auth, and verify is md5(auth + time + secret).
	 */
	public String submitOrder(ChargeParams p) {
		try {
			String content = "http://charge.example/submitOrder";
			HttpRequest request = new HttpRequest(content);
			// The same timestamp string goes into both the map and the signature, so both must use
			// this one value.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = format.format(new Date(System.currentTimeMillis()));
			String appid = p.gameId;
			String secret = p.appSecret;
			String fv = "3";
			Map<String, String> params = new HashMap();
			params.put("gameName", appid);
			params.put("time", time);
			params.put("", fv);
			// Only productName is URL-encoded before the whole string is Base64-encoded.
			String authStr = "userid=" + p.uid + "&userName=" + p.username
					+ "&productName=" + URLEncoder.encode(p.productName)
					+ "&amount=" + p.amount + "&serverID=" + p.serverId
					+ "&roleID=" + p.roleId + "&game_order_id=" + p.orderId;
			authStr = Base64Encoder.encode(authStr.getBytes());
			String str = authStr + time + secret;
			String verify = Algorithms.md5(str.getBytes());
			params.put("verify", verify);
			params.put("auth", authStr);
			params.put("platform", p.channel + "_" + p.sunchannel);
			request.setParams(params);
			HttpResponse response = HttpClient.execute(request);
			// Non-200 replies return null just as exceptions do, so callers cannot tell the two
			// apart.
			if (response != null && response.getStatusCode() == 200) {
				return response.getBody();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Unsigned status lookup that sends only billno and gameName.
	 */
	public String queryOrder(String billno,String appid){
		try {
			String content = "http://charge.example/queryOrder";
			HttpRequest request = new HttpRequest(content);
			Map<String, String> params = new HashMap();
			params.put("billno", billno);
			params.put("gameName", appid);
			request.setParams(params);
			HttpResponse response = HttpClient.execute(request);
			if (response != null && response.getStatusCode() == 200) {
				return response.getBody();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;		
	}
	/**
	 * Unsigned lookup that sends the bill number, the coupon bill number and gameName.
	 */
	public String checkCoupon(String billno, String couponBillno, String appid) {
		try {
			String content = "http://charge.example/checkCoupon";
			HttpRequest request = new HttpRequest(content);
			Map<String, String> params = new HashMap();
			params.put("billno", billno);
			params.put("coupon_billno", couponBillno);
			params.put("gameName", appid);
			request.setParams(params);
			HttpResponse response = HttpClient.execute(request);
			if (response != null && response.getStatusCode() == 200) {
				return response.getBody();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;		
	}
	/**
	 * Needs p.response from an earlier order reply; if it is null, the exception is caught and
	 * null is returned.
	 */
	public String submitTradeOrder(ChargeParams p) {
		try {
			String content = "http://charge.example/submitTradeOrder";
			HttpRequest request = new HttpRequest(content);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = format.format(new Date(System.currentTimeMillis()));
			String secret = p.appSecret;
			String fv = "1";
			Map<String, String> params = new HashMap();
			params.put("gameName", p.gameId);
			params.put("tradeType", p.payType);
			params.put("billno", p.response.orderId);
			params.put("", fv);
			// submitPayment sends the same fields and signature but omits wcver.
			params.put("wcver", "1");
			// Channel and sunchannel joined by an underscore, e.g. "c" and "s" give "c_s"; the
			// same string is signed.
			String platform = p.channel + "_" + p.sunchannel;
			params.put("platform", platform);
			params.put("time", time);
			if (p.couponId != null) {
				params.put("coupon_id", p.couponId);
			}
			// The sign covers orderId, platform, time, payType and secret in that order, e.g. "A1"
			// + "c_s" + time + "2" + secret; coupon_id is sent but not signed.
			String str = p.response.orderId + platform
					+ time + p.payType + secret;
			String verify = Algorithms.md5(str.getBytes());
			params.put("sign", verify);
			request.setParams(params);
			HttpResponse response = HttpClient.execute(request);
			if (response != null && response.getStatusCode() == 200) {
				return response.getBody();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Needs p.response from an earlier order reply; otherwise the exception is caught and null is
	 * returned.
	 */
	public String submitPayment(ChargeParams p) {
		try {
			String content = "http://charge.example/submitPayment";
			HttpRequest request = new HttpRequest(content);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = format.format(new Date(System.currentTimeMillis()));
			String secret = p.appSecret;
			String fv = "1";
			Map<String, String> params = new HashMap();
			params.put("gameName", p.gameId);
			params.put("tradeType", p.payType);
			params.put("billno", p.response.orderId);
			params.put("", fv);
			String platform = p.channel + "_" + p.sunchannel;
			params.put("platform", platform);
			params.put("time", time);
			if (p.couponId != null) {
				params.put("coupon_id", p.couponId);
			}
			String str = p.response.orderId + platform
					+ time + p.payType + secret;
			String verify = Algorithms.md5(str.getBytes());
			params.put("sign", verify);
			request.setParams(params);
			HttpResponse response = HttpClient.execute(request);
			if (response != null && response.getStatusCode() == 200) {
				return response.getBody();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends no tradeType, so payType is also left out of the signed string.
	 */
	public String submitCouponOrder(ChargeParams p) {
		try {
			String content = "http://charge.example/submitCouponOrder";
			HttpRequest request = new HttpRequest(content);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = format.format(new Date(System.currentTimeMillis()));
			String secret = p.appSecret;
			Map<String, String> params = new HashMap();
			params.put("gameName", p.gameId);
			params.put("billno", p.response.orderId);
			String platform = p.channel + "_" + p.sunchannel;
			params.put("platform", platform);
			params.put("time", time);
			if (p.couponId != null) {
				params.put("coupon_id", p.couponId);
			}
			String str = p.response.orderId + platform
					+ time + secret;
			String verify = Algorithms.md5(str.getBytes());
			params.put("sign", verify);
			request.setParams(params);
			HttpResponse response = HttpClient.execute(request);
			if (response != null && response.getStatusCode() == 200) {
				return response.getBody();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Adds couponId to the signed string; a null couponId adds the text null while the coupon_id
	 * parameter is left out.
	 */
	public String submitCouponVerify(ChargeParams p) {
		try {
			String content = "http://charge.example/submitCouponVerify";
			HttpRequest request = new HttpRequest(content);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = format.format(new Date(System.currentTimeMillis()));
			String secret = p.appSecret;
			Map<String, String> params = new HashMap();
			params.put("gameName", p.gameId);
			params.put("billno", p.response.orderId);
			String platform = p.channel + "_" + p.sunchannel;
			params.put("platform", platform);
			params.put("time", time);
			if (p.couponId != null) {
				params.put("coupon_id", p.couponId);
			}
			String str = p.response.orderId + platform
					+ time + p.couponId + secret;
			String verify = Algorithms.md5(str.getBytes());
			params.put("sign", verify);
			request.setParams(params);
			HttpResponse response = HttpClient.execute(request);
			if (response != null && response.getStatusCode() == 200) {
				return response.getBody();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Signs under the key verify rather than sign, and hashes only orderId, time and secret.
	 */
	public String submitRefund(ChargeParams p) {
		try {
			String content = "http://charge.example/submitRefund";
			HttpRequest request = new HttpRequest(content);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = format.format(new Date(System.currentTimeMillis()));
			String fv = "1";
			Map<String, String> params = new HashMap();
			params.put("billno", p.response.orderId);
			params.put("platform", p.channel + "_" + p.sunchannel);
			params.put("gameName", p.gameId);
			params.put("time", time);
			params.put("", fv);
			String verify = Algorithms.md5((p.response.orderId + time
					+ p.appSecret).getBytes());
			params.put("verify", verify);
			request.setParams(params);
			HttpResponse response = HttpClient.execute(request);
			if (response != null && response.getStatusCode() == 200) {
				return response.getBody();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
