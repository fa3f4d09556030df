/*
 * Field-only record of string values for one log entry.
 */
package com.ld.sdk.active.data;

public class LogEntry {
    public String id;
    public String amount;
    public String desc;
    public String outId;
    public String createTime;
    public String statusDesc;
}
