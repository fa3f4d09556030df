/*
 * Connects QuickSDK's user interface to ZenvoZaSDK. login, logout and role reports go to
 * ZenvoZaSDK, which hands them to the active plugin. loginSuccessed, loginFailed and
 * logoutSuccessed turn results back into QuickSDK notifier calls. One shared instance comes from
 * getInstance, and it also keeps the last submitted GameInfo.
 */
package com.quicksdk.apiadapter.cyou;

import android.app.Activity;
import android.util.Log;

import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class UserAdapter implements IUserAdapter {
	private String tag = ActivityAdapter.tag;

	public boolean loggedIn = false;
	public boolean hasGameInfo = false;
	/**
	 * Replaced on every setGameRoleInfo call and null until the first one; hasGameInfo turns true
	 * at the same moment.
	 */
	private GameInfo gameInfo;

	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	@Override
	public void login(Activity activity) {
		Log.d(tag, "login");
		ZenvoZaSDK.login(activity);
	}

	@Override
	public void logout(Activity activity) {
		Log.d(tag, "logout");
		ZenvoZaSDK.logout(activity);
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		Log.d(tag, "setGameRoleInfo");
		// Copies the role into a new GameInfo and keeps it before submitting, so getGameInfo
		// returns it even when no plugin is active and the submit does nothing.
		GameInfo info = new GameInfo();
		info.setServerId(roleInfo.getServerID());
		info.setServerName(roleInfo.getServerName());
		info.setRoleId(roleInfo.getGameRoleID());
		info.setRoleName(roleInfo.getGameRoleName());
		info.setRoleLevel(roleInfo.getGameUserLevel());
		info.setBalance(roleInfo.getGameBalance());
		info.setPartyName(roleInfo.getPartyName());
		info.setProfession(roleInfo.getProfession());
		gameInfo = info;
		hasGameInfo = true;
		ZenvoZaSDK.submitGameInfo(activity, info);
	}

	/**
	 * Builds a QuickSDK UserInfo, a different class from the ZenvoZaSDK UserInfo, and skips the
	 * report when no login notifier is registered.
	 */
	public void loginSuccessed(Activity activity, String uid, String userName, String token) {
		Log.d(tag, "login successed");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			UserInfo userInfo = new UserInfo();
			userInfo.setUID(uid);
			userInfo.setUserName(userName);
			userInfo.setToken(token);
			QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
		}
	}

	public void loginFailed(String message) {
		Log.e(tag, "login failed: " + message);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// A null message is sent as an empty string, and the second argument is always empty.
			QuickSDK.getInstance().getLoginNotifier().onFailed(message == null ? "" : message, "");
		}
	}

	public void logoutSuccessed() {
		Log.d(tag, "logout successed");
		loggedIn = false;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	/**
	 * The holder class delays creating the instance until the first getInstance call, and Java
	 * class initialisation creates it only once.
	 */
	private static class AdapterHolder {
		static UserAdapter instance = new UserAdapter();
	}
}
