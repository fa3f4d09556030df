/*
 * Reports root as present when a file named su exists at any location in a fixed list; it checks
 * in list order and stops at the first hit.
 */
package com.ld.sdk.active.apk;

import java.io.File;

/**
 * 	root检测：常见位置是否存在su文件
 */
public class RootChecker {

	private static final String[] SU_PATHS = {
			"/system/bin/su",
			"/system/xbin/su",
			"/sbin/su",
			"/su/bin/su",
			"/system/su",
			"/system/bin/.ext/su",
			"/system/sd/xbin/su",
			"/system/bin/failsafe/su",
			"/system/usr/we-need-root/su",
			"/data/local/su",
			"/data/local/bin/su",
			"/data/local/xbin/su",
			"/cache/su",
			"/dev/su"
	};

	/**
	 * @return 找到su文件返回true
	 */
	public static boolean checkRoot() {
		for (String path : SU_PATHS) {
			// An exception from one path check is swallowed and the next path is tried.
			try {
				if (new File(path).exists()) {
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
}
