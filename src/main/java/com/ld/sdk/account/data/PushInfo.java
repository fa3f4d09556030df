/*
 * Plain holder for push content: text, link, contact fields, an enabled flag and untyped items.
 */
package com.ld.sdk.account.data;

import java.util.List;

public class PushInfo {
    public String content;
    public boolean enabled;
    public String link;
    public List items;
    public String qq;
    public String title;
    public String wx;
}
