/*
 * Each forwarding call fetches SdkRuntime.getActivePlugin again and returns silently when it is
 * null, so calls made before a plugin is active are lost with no error. exit alone still finishes,
 * by calling the listener directly. onCreate stores the activity as both the SDK activity and the
 * current one, while onResume only updates the current one, so after switching activities the two
 * can differ.
 */
package com.zenvoza.usdk.api;

import android.app.Activity;
import android.content.Intent;

import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.runtime.SdkRuntime;

/**
 * 游戏调用的入口: 初始化交给 SdkRuntime, 生命周期记下当前 Activity, 其余调用交给当前插件。
 */
public class ZenvoZaSDK
{
    /**
     * Returns whatever SdkRuntime.initSdk reports; nothing here checks config or handler.
     */
    public static boolean init(SDKConfig config, IEventHandler handler)
    {
        return SdkRuntime.initSdk(config, handler);
    }

    public static void login(Activity activity)
    {
        AbsSDKPlugin plugin = SdkRuntime.getActivePlugin();
        if (plugin != null)
            plugin.login(activity);
    }

    public static void logout(Activity activity)
    {
        AbsSDKPlugin plugin = SdkRuntime.getActivePlugin();
        if (plugin != null)
            plugin.logout(activity);
    }

    public static void pay(Activity activity, PayParams params)
    {
        AbsSDKPlugin plugin = SdkRuntime.getActivePlugin();
        if (plugin != null)
            plugin.pay(activity, params);
    }

    public static void submitGameInfo(Activity activity, GameInfo gameInfo)
    {
        AbsSDKPlugin plugin = SdkRuntime.getActivePlugin();
        if (plugin != null)
            plugin.submitGameInfo(activity, gameInfo);
    }

    public static void exit(Activity activity, GameInfo gameInfo, IExitGameListener listener)
    {
        AbsSDKPlugin plugin = SdkRuntime.getActivePlugin();
        // With a plugin, the listener fires only if the plugin calls it; LdPlugin does so for exit
        // code 0 alone.
        if (plugin != null)
            plugin.exit(activity, gameInfo, listener);
        else
            listener.onSdkExit();
    }

    public static void onCreate(Activity activity)
    {
        // LdPlugin.onUSDKInit reads this activity through SdkRuntime.getActivity for its meta-data
        // and for PrilaLorManger.init.
        SdkRuntime.setActivity(activity);
        SdkRuntime.setCurrentActivity(activity);
    }

    public static void onStart(Activity activity)
    {
    }

    public static void onRestart(Activity activity)
    {
    }

    public static void onResume(Activity activity)
    {
        SdkRuntime.setCurrentActivity(activity);
    }

    public static void onPause(Activity activity)
    {
    }

    public static void onStop(Activity activity)
    {
    }

    public static void onDestroy(Activity activity)
    {
    }

    public static void onNewIntent(Activity activity, Intent intent)
    {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
    }
}
