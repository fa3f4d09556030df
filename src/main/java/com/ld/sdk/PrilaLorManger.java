/*
 * Singleton facade the game calls. Each forwarding method gets the plugin through api() and passes
 * its arguments on unchanged. The plugin is created lazily from PluginManager's plugin config on
 * the first such call and then cached.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;

/**
 * 雷电 SDK 对外的入口: 按 assets/plugin/plugin_config.xml 创建 ISdkApi 的实现, 之后的调用都交给它
 */
public class PrilaLorManger {
    private static PrilaLorManger instance;
    private ISdkApi sdkApi;

    public static synchronized PrilaLorManger getInstance() {
        if (instance == null) {
            instance = new PrilaLorManger();
        }
        return instance;
    }

    private ISdkApi api(Context context) {
        // Stays null when loading the config fails, and the next call tries again; the forwarding
        // methods need a non-null result.
        if (sdkApi == null && PluginManager.getInstance().loadPluginConfig(context)) {
            sdkApi = (ISdkApi) PluginManager.getInstance().createPlugin(context);
        }
        return sdkApi;
    }

    public void init(Activity activity, LdInfo info, InitCallBack callback) {
        api(activity).init(activity, info, callback);
    }

    public void showLoginView(Activity activity, boolean showLogin, LoginCallBack callback) {
        api(activity).showLoginView(activity, showLogin, callback);
    }

    public void showChargeView(Activity activity, LdPayInfo payInfo, PayCallback callback) {
        api(activity).showChargeView(activity, payInfo, callback);
    }

    public void showExitView(Activity activity, ExitCallBack callback) {
        api(activity).showExitView(activity, callback);
    }

    public void showFloatWindow(Activity activity, boolean show) {
        api(activity).showFloatWindow(activity, show);
    }

    public void showActiveView(Activity activity, Bundle bundle) {
        api(activity).showActiveView(activity, bundle);
    }

    public void enterGame(Context context, LdGameInfo gameInfo, EntryCallback callback) {
        api(context).enterGame(context, gameInfo, callback);
    }

    public LdUserInfo getUserInfo() {
        // getUserInfo and isLogin never create the plugin, so before any other call they return
        // null and false.
        return sdkApi == null ? null : sdkApi.getUserInfo();
    }

    public boolean isLogin() {
        return sdkApi != null && sdkApi.isLogin();
    }

    public void DoRelease(Context context) {
        // Goes through api(), so this creates the plugin if it does not exist yet.
        api(context).DoRelease(context);
    }
}
