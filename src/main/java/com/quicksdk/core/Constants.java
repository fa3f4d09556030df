/*
 * Holds fixed SDK settings, such as version, type, debug flag, storage names, charset, key names
 * and a report address, beside three static mutable strings. Those strings start empty and can be
 * overwritten by any code.
 */
package com.quicksdk.core;

public final class Constants {

    public final static String sdkVersion = "2.6.5";
    public final static int sdkType = 1;
    public final static boolean debugMode = false;
    public final static String cacheDirName = "UcQkDir";
    public final static String charsetName = "UTF-8";
    public final static String prefsName = "com_qk";
    public final static String deviceIdKey = "device_id";
    public final static String flagOn = "1";
    public final static String nullString = "null";
    public final static String successCode = "30001";

    /**
     * Unlike the constants above, these are not final, so their value depends on whatever last
     * wrote them.
     */
    public static String userId = "";
    public static String deviceInfo = "";
    public static String extraData = "";
    public static final String libName = "BaseLib";
    // 上报地址
    public static final String reportUrl = "http://report.vendor.example/api/gateway";
}
