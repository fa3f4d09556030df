/*
 * Turns an XML reply into a status code and a message by streaming it through an Android pull
 * parser. The object is created only at an ldmnq start tag, so status and msg tags are stored only
 * when they come after it. Any parse failure yields null rather than a partly filled result.
 */
package com.prilalor.charge.response;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class BaseResult {

	public int status;
	public String msg;

	/**
	 * Returns null for null or blank input, when no ldmnq tag appears, or on any exception such as
	 * a non-numeric status. A second ldmnq tag replaces the earlier object and its values.
	 */
	public static BaseResult parse(String xml) {
		BaseResult baseResult = null;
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
								baseResult = new BaseResult();
							}
							if (tagName != null && "status".trim().equals(tagName)) {
								if (baseResult != null) {
									baseResult.status = Integer.valueOf(parser.nextText());
								}
							} else if (tagName != null && "msg".trim().equals(tagName)) {
								if (baseResult != null) {
									baseResult.msg = parser.nextText();
								}
							}
							break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				// a partially parsed result is discarded
				baseResult = null;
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
		return baseResult;
	}
}
