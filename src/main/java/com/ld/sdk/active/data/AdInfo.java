/*
 * Plain holder for one advertisement entry, filled by UserCenterInfo.parse.
 */
package com.ld.sdk.active.data;

public class AdInfo {
    public String id;
    public String adName;
    public String adType;
    public String imgUrl;
    public String target;
}
