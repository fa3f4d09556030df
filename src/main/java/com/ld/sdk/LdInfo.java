/*
 * Game identity and channel settings handed to init, all strings.
 */
package com.ld.sdk;

public class LdInfo {
    public String gameId;
    public String channel;
    public String sunChannel;
    public String appSecret;
}
