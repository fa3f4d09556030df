/*
 * Reads a payment reply from XML into a status, message, bill number and outer order id, using the
 * same pull-parser loop as the other response classes. Values are stored only after an ldmnq start
 * tag has created the object, and tag names must match exactly, including case.
 */
package com.prilalor.charge.response;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class PayResult {

	public int status;
	public String msg;
	public String billNo;//订单号
	public String outOrderId;//外部订单号

	public static PayResult parse(String xml) {
		PayResult payResult = null;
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
								payResult = new PayResult();
							}
							if (tagName != null && "status".trim().equals(tagName)) {
								if (payResult != null) {
									payResult.status = Integer.valueOf(parser.nextText());
								}
							} else if (tagName != null && "billno".trim().equals(tagName)) {
								if (payResult != null) {
									payResult.billNo = parser.nextText();
								}
							} else if (tagName != null && "out_order_id".trim().equals(tagName)) {
								if (payResult != null) {
									payResult.outOrderId = parser.nextText();
								}
							} else if (tagName != null && "msg".trim().equals(tagName)) {
								if (payResult != null) {
									payResult.msg = parser.nextText();
								}
							}
							break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				// Unlike BaseResult, the exception does not clear payResult, so a failure after
				// the ldmnq tag returns the partly filled object. For example, a non-numeric
				// status leaves status at 0 and skips every later tag.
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
		return payResult;
	}
}
