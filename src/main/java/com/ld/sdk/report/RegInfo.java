/*
 * Registration details; TTDataReport forwards only method and isSuccess, not account or password.
 */
package com.ld.sdk.report;

public class RegInfo {
    public String method;
    public boolean isSuccess;
    public String account;
    public String password;
}
