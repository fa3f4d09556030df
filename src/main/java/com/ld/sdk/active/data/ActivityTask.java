/*
 * Plain data holder for one activity list entry and its game; every field is a public String,
 * including status, times and numbers.
 */
package com.ld.sdk.active.data;

/**
 * 活动列表的一项 (activeStatus: 1 进行中, 2 已结束, 3 未开始)
 */
public class ActivityTask {
    public String activeId;
    public String activeName;
    public String activeDesc;
    /**
     * Held as text, so the status must be compared as a string such as "1".
     */
    public String activeStatus;
    public String activeLdbit;
    public String activeScore;
    public String activeType;
    public String activeStartTime;
    public String activeEndTime;
    public String gameId;
    public String gameName;
    public String gameImgUrl;
    public String gamePackageName;
    public String gameDownloadUrl;
    public String gameDesc;
    public String gameSltUrl;
}
