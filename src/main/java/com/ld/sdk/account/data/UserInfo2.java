/*
 * Serializable profile for one account, covering identity, credentials, session, balance and
 * flags, loaded from the local AccountDatabase by account string.
 */
package com.ld.sdk.account.data;

import android.content.Context;

import com.ld.sdk.account.db.AccountDatabase;

import java.io.Serializable;

public class UserInfo2 implements Serializable {
    public String address;
    public String avatarUrl;
    public boolean autoLogin;
    public double balance;
    public String cardId;
    public String email;
    public long lastLoginTime;
    public int level;
    public String nickname;
    public String password;
    public String phone;
    public String platform;
    public String realName;
    public String sessionId;
    public int status;
    public String token;
    public int type;
    public String userId;
    public String userName;
    public boolean verified;

    public UserInfo2() {
        autoLogin = false;
    }

    /**
     * Never returns null. When the database has no row, the caller gets an empty instance with
     * autoLogin false and null strings, so check userId or userName to detect a miss.
     */
    public static UserInfo2 load(Context context, String account) {
        UserInfo2 info = AccountDatabase.getInstance(context).getAccount(account);
        return info == null ? new UserInfo2() : info;
    }
}
