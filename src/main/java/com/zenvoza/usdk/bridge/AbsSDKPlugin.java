package com.zenvoza.usdk.bridge;

import android.app.Activity;
import android.content.Intent;

import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.IExitGameListener;
import com.zenvoza.usdk.api.PayParams;

/**
 * 渠道插件: ZenvoZaSDK 把游戏的每个调用交给当前插件。
 */
public abstract class AbsSDKPlugin
{
    /**
     * 插件运行时得到的渠道号, 为空时使用包里配置的渠道号。
     */
    protected static String dynamicChannelId;

    public static String getDynamicChannelId()
    {
        return dynamicChannelId;
    }

    public abstract String getSdkId();

    public abstract String getSDKParams();

    public abstract void onUSDKInit();

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayParams params);

    public abstract void submitGameInfo(Activity activity, GameInfo gameInfo);

    public abstract void exit(Activity activity, GameInfo gameInfo, IExitGameListener listener);

    public void onCreate(Activity activity)
    {
    }

    public void onStart(Activity activity)
    {
    }

    public void onRestart(Activity activity)
    {
    }

    public void onResume(Activity activity)
    {
    }

    public void onPause(Activity activity)
    {
    }

    public void onStop(Activity activity)
    {
    }

    public void onDestroy(Activity activity)
    {
    }

    public void onNewIntent(Activity activity, Intent intent)
    {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
    }
}
