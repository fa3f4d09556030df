// Stand-in for the QuickSDK core library: hands user calls to the channel's IUserAdapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Passes login, logout and role reports to the channel's IUserAdapter, loading the channel first.
 */
public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Channel.factory(activity).adtUser().login(activity);
    }

    public void logout(Activity activity) {
        Channel.factory(activity).adtUser().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Channel.factory(activity).adtUser().setGameRoleInfo(activity, roleInfo, isCreateRole);
    }
}
