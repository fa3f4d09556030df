/*
 * Plain record of one message: texts, type, link, image and timestamps, all strings except the
 * numeric id.
 */
package com.ld.sdk.account.data;

public class Message {
    public int id;
    public String title;
    public String content;
    public String msgType;
    public String linkType;
    public String range;
    public String link;
    public String status;
    public String imgUrl;
    public String createTime;
    public String updateTime;
}
