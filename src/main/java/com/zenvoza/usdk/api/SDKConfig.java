/*
 * Settings the game hands to ZenvoZaSDK.init, which passes the object to SdkRuntime.initSdk
 * together with the event handler. The fields are plain values with no checks, so unset ones keep
 * Java defaults, 0 or null.
 */
package com.zenvoza.usdk.api;

public class SDKConfig
{
    private long appId;
    private String appKey;
    private String channelId;
    private int orientation;

    public long getAppId()
    {
        return appId;
    }

    public void setAppId(long appId)
    {
        this.appId = appId;
    }

    public String getAppKey()
    {
        return appKey;
    }

    public void setAppKey(String appKey)
    {
        this.appKey = appKey;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public int getOrientation()
    {
        return orientation;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }
}
