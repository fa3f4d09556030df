/*
 * Holds one saved login's user name, password and times value, and renders them as a record string
 * that AccountList joins.
 */
package com.ld.sdk.account.data;

public class AccountEntry {
    public String userName;
    public String password;
    public long times;

    public AccountEntry() {
    }

    public AccountEntry(String username, String password) {
        this.userName = username;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public String toFormattedString() {
        // Fields are inserted as they are, so a null userName appears as the text null.
        return "{userName:\"" + userName + "\",password:\"" + password + "\",times:\"" + times + "\"}";
    }

    public long getTimes() {
        return times;
    }
}
