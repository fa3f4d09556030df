/*
 * Plain holder for one notice: title, content, image URL, link and numeric type.
 */
package com.ld.sdk.account.data;

public class PushNotice {
    public String content;
    public String imgUrl;
    public String link;
    public String title;
    public int type;
}
