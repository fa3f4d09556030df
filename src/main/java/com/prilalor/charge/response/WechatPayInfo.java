/*
 * Carries the fields for launching a payment or reporting an order's state, filled from XML
 * replies by two static parsers that run the same pull-parser loop. Both create the object at an
 * ldmnq start tag and then take values from the attributes of a state tag instead of from element
 * text, matching attribute names exactly. Implementing Serializable lets an instance be written
 * with Java serialization.
 */
package com.prilalor.charge.response;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

public class WechatPayInfo implements Serializable {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	public String orderString;
	/**
	 * -1 and the empty string are the values left when the state tag has no value or desc
	 * attribute.
	 */
	public int value = -1;
	public String description = "";
	public String codeUrl;

	/**
	 * Returns null for null or blank input, or when no ldmnq tag appears. Attribute names not
	 * listed below are ignored.
	 */
	public static WechatPayInfo parseWechatPay(String xml) {
		WechatPayInfo info = null;
		ByteArrayInputStream inputStream = null;
		if (xml != null) {
			try {
				if (xml.trim().equals("")) {
					return null;
				}
				inputStream = new ByteArrayInputStream(xml.getBytes());
				if (inputStream == null) {
					return null;
				}
				int event;
				XmlPullParser parser = Xml.newPullParser();
				String tagName;
				parser.setInput(inputStream, "utf-8");
				event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					tagName = parser.getName();
					switch (event) {
						case XmlPullParser.START_TAG:
							if (tagName != null && "ldmnq".trim().equals(tagName)) {
								info = new WechatPayInfo();
							}
							// The state tag must follow ldmnq. If it comes first with a recognised
							// attribute, info is null, the NullPointerException is caught, and
							// null is returned.
							if (tagName != null && "state".trim().equals(tagName)) {
								int aCount = parser.getAttributeCount();
								for (int i = 0; i < aCount; i++) {
									String name = parser.getAttributeName(i);
									String value = parser.getAttributeValue(i);
									if ("appid".equals(name)) {
										info.appId = value;
									} else if ("prepayid".equals(name)) {
										info.prepayId = value;
									} else if ("partnerid".equals(name)) {
										info.partnerId = value;
									} else if ("package".equals(name)) {
										info.packageValue = value;
									} else if ("noncestr".equals(name)) {
										info.nonceStr = value;
									} else if ("timestamp".equals(name)) {
										info.timeStamp = value;
									} else if ("sign".equals(name)) {
										info.sign = value;
									} else if ("value".equals(name)) {
										// A non-numeric value throws NumberFormatException. The
										// catch keeps info, so attributes read before it stay set
										// and later ones are skipped.
										info.value = Integer.valueOf(value);
									} else if ("desc".equals(name)) {
										info.description = value;
									} else if ("code__url".equals(name)) {
										info.codeUrl = value;
									}
								}
							}
							break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return info;
	}

	/**
	 * Runs the same loop as parseWechatPay, but only orderString, value, desc and code__url are
	 * taken from the state tag, so the payment fields stay null.
	 */
	public static WechatPayInfo parseOrderState(String xml) {
		WechatPayInfo info = null;
		ByteArrayInputStream inputStream = null;
		if (xml != null) {
			try {
				if (xml.trim().equals("")) {
					return null;
				}
				inputStream = new ByteArrayInputStream(xml.getBytes());
				if (inputStream == null) {
					return null;
				}
				int event;
				XmlPullParser parser = Xml.newPullParser();
				String tagName;
				parser.setInput(inputStream, "utf-8");
				event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					tagName = parser.getName();
					switch (event) {
						case XmlPullParser.START_TAG:
							if (tagName != null && "ldmnq".trim().equals(tagName)) {
								info = new WechatPayInfo();
							}
							if (tagName != null && "state".trim().equals(tagName)) {
								int aCount = parser.getAttributeCount();
								for (int i = 0; i < aCount; i++) {
									String name = parser.getAttributeName(i);
									String value = parser.getAttributeValue(i);
									if ("orderString".equals(name)) {
										info.orderString = value;
									} else if ("value".equals(name)) {
										// As above, a bad number ends parsing but returns the
										// object filled so far. With value="x" after desc,
										// description is kept and value stays -1.
										info.value = Integer.valueOf(value);
									} else if ("desc".equals(name)) {
										info.description = value;
									} else if ("code__url".equals(name)) {
										info.codeUrl = value;
									}
								}
							}
							break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return info;
	}
}
