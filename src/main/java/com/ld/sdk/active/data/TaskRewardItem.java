/*
 * Holds reward and account details as strings, such as score, ldbit, and the expiring ldbit count
 * and time, with no parsing.
 */
package com.ld.sdk.active.data;

public class TaskRewardItem
{
    public String score;    
    
    public String ldbit;  
    
    public String expiringLdbitNum;
    
    public String expiringLdbitTime;
    
    public String extraText;
    
    public String extraNote;

    public String nickname;

    public String phone;

    public String qq;

    public String vipLevel;
    
}
