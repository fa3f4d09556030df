/*
 * Holds the SDK's shared static state: init flags, config, the current user, push and message
 * data, and the game's callbacks. init records the application context and a weak reference to the
 * launching activity, then starts the account API's init with a SdkConfigCallback that carries the
 * error callback. As a Service it offers no binding.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.ErrorCallback;
import com.ld.sdk.account.api.LoginResultCallback;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.StatusCallBack;
import com.ld.sdk.account.data.MessageList;
import com.ld.sdk.account.data.PushInfo;
import com.ld.sdk.account.data.SdkConfig;
import com.ld.sdk.account.data.UserInfo2;

import java.lang.ref.WeakReference;

/**
 * SDK 的全局状态 (配置, 当前账号, 回调) 与初始化
 */
public class LdService extends Service {
    public static boolean isInit;
    public static boolean loggedIn;
    /**
     * Starts true; LoginActivity opens the auto-login page only while it is set, and tag 1 there
     * clears it.
     */
    public static boolean autoLoginPending = true;
    public static SdkConfig sdkConfig;
    public static UserInfo2 userInfo;
    public static PushInfo pushInfo;
    public static MessageList messageList;
    public static PayCallback payCallback;
    public static LoginResultCallback loginResultCallback;
    public static StatusCallBack statusCallback;
    private static Context context;
    private static WeakReference<Activity> currentActivity;

    public static void init(Activity activity, String gameId, String channelId, String sunChannelId, String appSecret, ErrorCallback callback) {
        context = activity.getApplicationContext();
        currentActivity = new WeakReference<>(activity);
        AccountApi.getInstance(activity).init(gameId, channelId, sunChannelId, appSecret, new SdkConfigCallback(callback, activity));
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        // Null before init, or once the activity has been collected.
        return currentActivity != null ? currentActivity.get() : null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
