/*
 * Parses an XML query reply into a QueryResponse holding a text status and a message. As in
 * OrderResponse, an "ldmnq" start tag creates the object and later status and msg tags fill it.
 * RetryQueryCallback treats only "成功" or "失败" as final and keeps polling on anything else.
 */
package com.ld.sdk.active.request;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class QueryResponse
{
  /**
   * 状态，"成功" 或 "失败" 表示处理已结束
   */
  public String status;

  /**
   * 服务器返回的信息
   */
  public String message;

  /**
   * Returns null for null or blank input, or for XML with no "ldmnq" tag. A null result makes
   * RetryQueryCallback schedule another attempt.
   */
  public static QueryResponse parseXml(String xmlStr) {
    QueryResponse response = null;
    InputStream xmlInputStream = null;
    if (xmlStr != null) {
      try {
        if (!xmlStr.trim().equals("")) {
          xmlInputStream = new ByteArrayInputStream(xmlStr.getBytes());
          if (xmlInputStream != null) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(xmlInputStream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
              String nodeName = parser.getName();
              switch (eventType) {
              case XmlPullParser.START_TAG:
                if ((nodeName != null) && ("ldmnq".trim().equals(nodeName))) {
                  response = new QueryResponse();
                }
                else if ((nodeName != null) && ("status".trim().equals(nodeName))) {
                  if (response != null) {
                    response.status = parser.nextText();
                  }
                }
                else if ((nodeName != null) && ("msg".trim().equals(nodeName))) {
                  if (response != null) {
                    response.message = parser.nextText();
                  }
                }

              }

              eventType = parser.next();
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        if (response != null) {
          // A parse failure after the object exists becomes the final status "失败", so polling
          // stops instead of retrying.
          response.status = "失败";
          response.message = "服务器数据异常！";
        }
      }
      finally {
        if (xmlInputStream != null) {
          try {
            xmlInputStream.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }

    return response;
  }
}
