/*
 * Keeps the last role passed to setGameRoleInfo in one static field and reads it back with
 * fallbacks, so a null or empty value never reaches a caller. The level getter reads
 * getGameUserLevel.
 */
package com.quicksdk.apiadapter.cyou;

import android.text.TextUtils;

import com.quicksdk.entity.GameRoleInfo;

public class CheckGameRoleInfo {
	private static GameRoleInfo roleInfo = new GameRoleInfo();

	public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
		// A null argument installs a fresh GameRoleInfo, so roleInfo itself is never null.
		roleInfo = gameRoleInfo == null ? new GameRoleInfo() : gameRoleInfo;
	}

	private static String check(String value, String defaultValue) {
		// Empty means null or zero length, so a role ID of "" comes back as "0".
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	public static String getGameRoleID() {
		return check(roleInfo.getGameRoleID(), "0");
	}

	public static String getGameRoleName() {
		return check(roleInfo.getGameRoleName(), "unknown");
	}

	public static String getServerID() {
		return check(roleInfo.getServerID(), "0");
	}

	public static String getServerName() {
		return check(roleInfo.getServerName(), "unknown");
	}

	public static String getGameRoleLevel() {
		return check(roleInfo.getGameUserLevel(), "1");
	}
}
