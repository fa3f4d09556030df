/*
 * Parses an XML order reply into an OrderResponse by walking start tags. An "ldmnq" tag creates
 * the object, and the status, billno, out_order_id, code_url and msg tags that follow fill its
 * fields from their text. Tags seen before any "ldmnq" are ignored. resultCode and resultMsg are
 * not set here; ExchangeQueryCallback fills them after the follow-up query.
 */
package com.ld.sdk.active.request;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class OrderResponse
{
  /**
   * 第三方充值是否成功
   *
   * 0 成功
   * 1 失败
   */
  public int resultCode;

  /**
   * 第三方充值的返回信息
   */
  public String resultMsg;

  /**
   * 状态
   *
   * 0 成功
   * 其他 失败
   */
  public int status;

  /**
   * 充值单号
   */
  public String billNo;

  /**
   * 外部订单号
   */
  public String outOrderId;
  
  /**
   * 服务器返回的信息
   */
  public String message;

  /**
   * code_url 字段的地址
   */
  public String codeUrl;

  /**
   * Returns null for null or blank input, or for XML with no "ldmnq" tag. If parsing fails after
   * the object exists, status becomes -1 with a fixed error message, and fields read before the
   * failure stay set.
   */
  public static OrderResponse parseXml(String xmlStr) {
    OrderResponse response = null;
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
                // Each "ldmnq" start tag replaces the response, so with two such tags only the
                // fields after the last one survive.
                if ((nodeName != null) && ("ldmnq".trim().equals(nodeName))) {
                  response = new OrderResponse();
                }
                else if ((nodeName != null) && ("status".trim().equals(nodeName))) {
                  if (response != null) {
                    // A non-numeric status throws NumberFormatException, which lands in the catch:
                    // "<status>ok</status>" yields status -1.
                    response.status = Integer.valueOf(parser.nextText()).intValue();
                  }
                }
                else if ((nodeName != null) && ("billno".trim().equals(nodeName))) {
                  if (response != null) {
                    response.billNo = parser.nextText();
                  }
                }
                else if ((nodeName != null) && ("out_order_id".trim().equals(nodeName))) {
                  if (response != null) {
                    response.outOrderId = parser.nextText();
                  }
                }
                else if ((nodeName != null) && ("code_url".trim().equals(nodeName))) {
                  if (response != null) {
                    response.codeUrl = parser.nextText();
                  }
                }
                else if ((nodeName != null) && ("msg".trim().equals(nodeName))) {
                  if (response != null) {
                    response.message = parser.nextText();
                  }
                }
              }
              // nextText leaves the parser on the matching end tag, so next() moves past it to the
              // following event.
              eventType = parser.next();
            }

          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        if (response != null) {
          response.status = -1;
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
