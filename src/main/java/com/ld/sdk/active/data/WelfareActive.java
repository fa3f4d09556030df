package com.ld.sdk.active.data;

/**
 * 福利活动 (首页、活动详情): activeStatus 1 进行中, 2 已结束, 3 未开始
 */
public class WelfareActive {
    public String activeId;
    public String activeName;
    public String activeDesc;
    public String activeStatus;
    public String activeLdbit;
    public String activeScore;
    public String activeType;
    public String startTime;
    public String endTime;
    public String gameId;
    public String gameName;
    public String gameImgUrl;
    public String packageName;
    public String downloadUrl;
    public String gameDesc;
    public String sltUrl;
}
