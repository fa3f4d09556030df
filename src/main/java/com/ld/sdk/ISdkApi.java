/*
 * Contract the game calls for init, login, payment, exit, the floating window, role entry and
 * release. PrilaLorManger gets an implementation from PluginManager and forwards its calls here,
 * and most results return through the callback passed in.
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
 * 雷电 SDK 对游戏的接口
 */
public interface ISdkApi {
    void init(Activity activity, LdInfo info, InitCallBack callback);

    void showLoginView(Activity activity, boolean showLogin, LoginCallBack callback);

    void showReLoginView(Activity activity, LoginCallBack callback);

    void showChargeView(Activity activity, LdPayInfo payInfo, PayCallback callback);

    void showExitView(Activity activity, ExitCallBack callback);

    void showFloatWindow(Activity activity, boolean show);

    void showActiveView(Activity activity, Bundle bundle);

    void enterGame(Context context, LdGameInfo gameInfo, EntryCallback callback);

    void exitGame(Context context, LdGameInfo gameInfo);

    /**
     * getUserInfo and isLogin return state directly instead of through a callback.
     */
    LdUserInfo getUserInfo();

    boolean isLogin();

    void setDebuggable(boolean debuggable);

    void DoRelease(Context context);
}
