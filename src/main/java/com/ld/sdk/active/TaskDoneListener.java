/*
 * Declares one void, no-argument hook, so implementers get no task details.
 */
package com.ld.sdk.active;

/**
 * 任务完成回调
 */
public interface TaskDoneListener {

    public void onTaskDone();

}
