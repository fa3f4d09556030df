/*
 * Plain record of one gift: name, code, image, key, game and texts.
 */
package com.ld.sdk.account.info.usercenter;

public class GiftItem {
    public String name;
    public String code;
    public String imageUrl;
    public String key;
    public String gameId;
    public String desc;
    public String content;
}
