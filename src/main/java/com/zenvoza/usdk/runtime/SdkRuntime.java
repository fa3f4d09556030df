/*
 * Holds the SDK's process-wide state in static fields: the primary and secondary plugins, the
 * session token and user, the activity references, the application context, the config and the
 * event handler. The host must call setApplicationCreated(true) and setAppContext before initSdk.
 * initSdk stores the config and handler, settles the channel id, then starts the primary plugin
 * and, if present, the secondary one. The getters below fall back to defaults while no config has
 * been stored.
 */
package com.zenvoza.usdk.runtime;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenvoza.usdk.api.IEventHandler;
import com.zenvoza.usdk.api.SDKConfig;
import com.zenvoza.usdk.api.UserInfo;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.bridge.DebugPlugin;
import com.zenvoza.usdk.util.CommonUtils;
import com.zenvoza.usdk.util.ResourceReader;
import com.zenvoza.usdk.util.SdkLogger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SdkRuntime
{
    private static boolean applicationCreated = false;

    /**
     * 主SDK插件。
     */
    private static AbsSDKPlugin sdkPlugin;

    /**
     * 备用插件。
     */
    private static AbsSDKPlugin secondaryPlugin;

    /**
     * 是否启用备用插件。
     */
    private static boolean secondaryPluginEnabled = false;
    private static String sessionToken;
    private static UserInfo userInfo;

    private static WeakReference<Activity> activityRef;
    private static Activity currentActivity;
    private static Context appContext;
    private static SDKConfig sdkConfig;
    private static IEventHandler eventHandler;
    private static boolean initialized;

    public static int getVersionCode()
    {
        return 210;
    }

    public static String getVersionName()
    {
        return "2.1.0";
    }

    /**
     * Looks up the raw resource by name and parses it as JSON. A missing "versionname" key yields
     * "1.0.6", and so does any exception from the lookup, read or parse.
     */
    public static String readVersionName(Context context)
    {
        int id = 0;
        try
        {
            id = context.getResources().getIdentifier("cgx_sdk_version", "raw", context.getPackageName());
            String str = ResourceReader.readRawText(context, id);
            JSONObject json = new JSONObject(str);
            return json.optString("versionname", "1.0.6");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "1.0.6";
        }
    }

    /**
     * Works the same way as readVersionName. A missing "versioncode" key or any exception yields
     * 106.
     */
    public static int readVersionCode(Context context)
    {
        int id = 0;
        try
        {
            id = context.getResources().getIdentifier("cgx_sdk_version", "raw", context.getPackageName());
            String str = ResourceReader.readRawText(context, id);
            JSONObject json = new JSONObject(str);
            return json.optInt("versioncode", 106);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 106;
        }
    }

    public static void setApplicationCreated(boolean created)
    {
        applicationCreated = created;
    }

    public static boolean isApplicationCreated()
    {

        return applicationCreated;
    }

    public static void setSdkPlugin(AbsSDKPlugin sdkPlugin)
    {
        SdkRuntime.sdkPlugin = sdkPlugin;
    }

    public static AbsSDKPlugin getSdkPlugin()
    {
        return sdkPlugin;
    }

    public static void setSecondaryPlugin(AbsSDKPlugin plugin)
    {
        secondaryPlugin = plugin;
    }

    /**
     * Returns the secondary plugin only when the flag is set and that plugin is non-null.
     * Otherwise it returns the primary plugin, which is null until setSdkPlugin is called.
     */
    public static AbsSDKPlugin getActivePlugin()
    {
        if (secondaryPluginEnabled && secondaryPlugin != null)
            return secondaryPlugin;
        return sdkPlugin;
    }

    public static String getSessionToken()
    {
        return sessionToken;
    }

    public static void setSessionToken(String token)
    {
        sessionToken = token;
    }

    public static UserInfo getUserInfo()
    {
        return userInfo;
    }

    public static void setUserInfo(UserInfo user)
    {
        userInfo = user;
    }

    /**
     * Returns null if no activity was ever set or the referenced activity has been
     * garbage-collected. currentActivity is a separate, strongly held field that this method does
     * not consult.
     */
    public static Activity getActivity()
    {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Clears the previous weak reference before replacing it, so a later get on the old reference
     * object returns null.
     */
    public static void setActivity(Activity activity)
    {
        if (activityRef != null)
            activityRef.clear();
        activityRef = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity()
    {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity)
    {
        SdkRuntime.currentActivity = activity;
    }

    /**
     * Only userInfo is checked, so a stored session token alone does not count as logged in.
     */
    public static boolean isUserLoggedIn()
    {
        return userInfo != null;
    }

    public static void setAppContext(Context context)
    {
        appContext = context;
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    public static SDKConfig getSdkConfig()
    {
        return sdkConfig;
    }

    public static IEventHandler getEventHandler()
    {
        return eventHandler;
    }

    /**
     * A null handler is ignored and the previously stored handler is kept.
     */
    public static void setEventHandler(IEventHandler handler) {
        if (handler != null) {
            eventHandler = handler;
        }
    }

    /**
     * Throws IllegalArgumentException if the application-created flag is not set, or if either
     * argument is null.
     */
    public static boolean initSdk(SDKConfig config, IEventHandler handler)
    {
        if (!SdkRuntime.isApplicationCreated())
        {
            throw new IllegalArgumentException("ZenvoZaApplication没有实例化. 请继承CGamexApplication，或者在游戏方的Application的onCreate里调用CGamexSDK.onApplicationCreate函数");
        }
        if (config == null)
            throw new IllegalArgumentException("sdkConfig is null.");
        if (handler == null)
            throw new IllegalArgumentException("eventHandler is null.");

        // Config and handler are stored before the plugin check, so they stay set even when
        // initSdk later returns false.
        sdkConfig = config;
        eventHandler = handler;

        SdkBootstrap.prepare();

        // The channel id comes from the first non-empty source: the plugin's dynamic id, then the
        // id read from appContext, then a fixed default. appContext must already be set for the
        // second lookup.
        String channelId = AbsSDKPlugin.getDynamicChannelId();
        if (TextUtils.isEmpty(channelId))
        {
            channelId = CommonUtils.readChannelId(appContext);
            if (TextUtils.isEmpty(channelId))
            {
                channelId = "100000000010";
            }
        }
        SdkRuntime.sdkConfig.setChannelId(channelId);

        SdkLogger.log("--appid=" + SdkRuntime.sdkConfig.getAppId());
        // the app key is masked so it does not end up in the log
        SdkLogger.log("--appkey=" + (TextUtils.isEmpty(SdkRuntime.sdkConfig.getAppKey()) ? "" : "******"));
        SdkLogger.log("--channelid=" + SdkRuntime.sdkConfig.getChannelId());
        SdkLogger.log("--orientation=" + SdkRuntime.sdkConfig.getOrientation());
        // With no primary plugin, initialization reports failure and leaves initialized false. No
        // plugin is started in that case.
        if (sdkPlugin == null)
        {
            SdkLogger.log("--sdkPlugin is null.");
            initialized = false;
            return false;
        }
        else
        {
            SdkLogger.log("--sdkPlugin=" + sdkPlugin.getClass().getName());
            SdkLogger.log("--sdkId=" + sdkPlugin.getSdkId());
            SdkLogger.log("--sdkParams=" + sdkPlugin.getSDKParams());
            // Any pending setup runs before the primary plugin's onUSDKInit, and the primary
            // plugin starts before the secondary one.
            if (CommonUtils.needsPendingSetup(appContext))
                CommonUtils.runPendingSetup(appContext);
//          执行主插件
            sdkPlugin.onUSDKInit();
//          存在备用插件
            if (secondaryPlugin != null)
                secondaryPlugin.onUSDKInit();
            initialized = true;
            // The push request is made only after initialized is set to true.
            requestPushMessageIfNeeded();
            return true;
        }
    }

    private static void requestPushMessageIfNeeded()
    {
        if (CommonUtils.isPushEnabled(getAppContext()))
        {
            SdkLogger.log("--requestPushMessage");
            CommonUtils.requestPushMessage();
        }
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    /**
     * With no config stored, these getters return 0 for the app id, an empty string for the key
     * and channel, and 1 for the orientation.
     */
    public static long getAppId()
    {
        return sdkConfig != null ? sdkConfig.getAppId() : 0L;
    }

    public static String getAppKey()
    {
        return sdkConfig != null ? sdkConfig.getAppKey() : "";
    }

    public static String getChannelId()
    {
        return sdkConfig != null ? sdkConfig.getChannelId() : "";
    }

    public static int getOrientation()
    {
        return sdkConfig != null ? sdkConfig.getOrientation() : 1;
    }

    /**
     * Returns false when there is no active plugin. Otherwise it returns true only if the plugin
     * chosen by getActivePlugin is a DebugPlugin.
     */
    public static boolean isDebugMode()
    {
        return (getActivePlugin() != null) && (getActivePlugin() instanceof DebugPlugin);
    }
}
