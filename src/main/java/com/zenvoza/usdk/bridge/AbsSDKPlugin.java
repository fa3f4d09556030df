/*
 * Subclasses such as LdPlugin implement each abstract call. getSdkId names the plugin,
 * getSDKParams reports its settings as text, and onUSDKInit is where LdPlugin starts
 * PrilaLorManger.
 */
package com.zenvoza.usdk.bridge;

import android.app.Activity;

import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.IExitGameListener;
import com.zenvoza.usdk.api.PayParams;

/**
 * 渠道插件: ZenvoZaSDK 把游戏的登录、注销、支付、角色上报和退出交给当前插件。
 */
public abstract class AbsSDKPlugin
{
    /**
     * 插件运行时得到的渠道号, 为空时使用包里配置的渠道号。
     */
    protected static String dynamicChannelId;

    public static String getDynamicChannelId()
    {
        // The field is static, so one value is shared by every plugin instance and subclass.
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
}
