/*
 * Constants that MainActivity hands to DownlocalSdk at startup, plus the tag for its log messages.
 */
package com.belrelor.jxhclocal;

public class Config {
    public static final boolean OpenSdk = true;
    public static final String JsName = "quick";
	public static final String NegectFormat = "js,css,json,proto";

    public static final String TAG = "WTGAME";

    public static int[] XXTEA_KEY = {0, 0, 0, 0};
}
