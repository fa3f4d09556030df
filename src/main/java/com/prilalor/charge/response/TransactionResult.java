/*
 * Extracts a state code and a transaction id from an XML reply with a streaming pull parser. The
 * result object is created at the ldmnq start tag, and its fields are filled from the state and
 * transactionID tags that follow it.
 */
package com.prilalor.charge.response;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class TransactionResult {

	public int state;
	public String transactionId;

	public static TransactionResult parse(String xml) {
		TransactionResult result = null;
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
							// A repeated ldmnq tag starts a fresh object and drops the earlier
							// values.
							if (tagName != null && "ldmnq".trim().equals(tagName)) {
								result = new TransactionResult();
							}
							// nextText returns the element's text and moves to its end tag. A
							// non-numeric or empty state throws, and the catch turns the whole
							// result into null.
							if (tagName != null && "state".trim().equals(tagName)) {
								if (result != null) {
									result.state = Integer.valueOf(parser.nextText());
								}
							} else if (tagName != null && "transactionID".trim().equals(tagName)) {
								if (result != null) {
									result.transactionId = parser.nextText();
								}
							}
							break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				// a partially parsed result is discarded
				result = null;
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
		return result;
	}
}
