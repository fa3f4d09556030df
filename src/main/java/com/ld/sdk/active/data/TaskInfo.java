package com.ld.sdk.active.data;

/**
 * 活动里的一个任务 (status: "0" 未完成, "1" 已领取, "2" 可领取)
 */
public class TaskInfo {
    public String taskId;
    public String activeId;
    public String taskName;
    public String taskDesc;
    public String ldbit;
    public String score;
    public String taskType;
    public String taskDemand;
    public String status;
}
