/*
 * Plain holder for one daily task, filled field by field in UserCenterInfo.parse.
 */
package com.ld.sdk.active.data;

public class DailyTask {
    public String taskId;
    public String taskName;
    public String taskDesc;
    public String taskType;
    public String ldbit;
    public String score;
}
