/*
 * Every id comes from manifest meta-data read through meta, and the app secret comes from
 * SdkRuntime.getAppKey. Each result reaches the game through event, which calls
 * SdkRuntime.getEventHandler. Only the login success event carries a Bundle; the others pass null.
 * Login success stores the user and token in SdkRuntime before the event fires, while logout and
 * login code 2 clear the stored user. Init and role-report results are only logged.
 */
package com.zenvoza.usdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdUserInfo;
import com.ld.sdk.PrilaLorManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.active.ActiveModel;
import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.IExitGameListener;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.UserInfo;
import com.zenvoza.usdk.runtime.SdkRuntime;
import com.zenvoza.usdk.util.SdkLogger;

/**
 * 雷电 SDK 渠道插件: 把 ZenvoZaSDK 的调用交给 PrilaLorManger, 结果以事件码交回游戏
 * (17 登录成功, 18 登录失败, 20 支付成功, 21 支付失败, 22 支付取消, 23 注销成功)
 */
public class LdPlugin extends AbsSDKPlugin
{
    /**
     * Returns the meta-data value as text, or "" when the key is absent or anything fails, such as
     * a null context or a missing meta-data bundle, because the catch takes every Exception. A
     * numeric value such as 1001 comes back as "1001".
     */
    private static String meta(Context context, String key)
    {
        try
        {
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Relies on SdkRuntime.getEventHandler being set before any result arrives, since the handler
     * is called directly.
     */
    private static void event(int code, Bundle data)
    {
        SdkRuntime.getEventHandler().handleEvent(code, data);
    }

    @Override
    public String getSdkId()
    {
        return "ld";
    }

    @Override
    public String getSDKParams()
    {
        Context context = SdkRuntime.getAppContext();
        // Uses the application context, not the activity. A missing key leaves its value empty, as
        // in "CHANNEL_ID=,", and values are inserted as they are, without escaping.
        return "LD_GAME_ID=" + meta(context, "LD_GAME_ID") + ",CHANNEL_ID=" + meta(context, "CHANNEL_ID")
                + ",SUN_CHANNEL_ID=" + meta(context, "SUN_CHANNEL_ID") + ",LD_APP_ID=" + meta(context, "LD_APP_ID");
    }

    @Override
    public void onUSDKInit()
    {
        // If SdkRuntime has no activity yet, each meta call catches the failure and returns an
        // empty string.
        Activity activity = SdkRuntime.getActivity();
        LdInfo info = new LdInfo();
        info.gameId = meta(activity, "LD_GAME_ID");
        info.channel = meta(activity, "CHANNEL_ID");
        info.sunChannel = meta(activity, "SUN_CHANNEL_ID");
        info.appSecret = SdkRuntime.getAppKey();
        PrilaLorManger.getInstance().init(activity, info, new InitCallBack()
        {
            @Override
            public void callback(int code, String msg)
            {
                SdkLogger.log("--ld init " + code);
            }
        });
    }

    @Override
    public void login(Activity activity)
    {
        // 活动中心里的登录 (LoginSwitchCallback) 也交给游戏的登录回调
        PrilaLorManger.getInstance().showLoginView(activity, true, ActiveModel.getInstance().switchAccountCallback = new LoginCallBack()
        {
            @Override
            public void callback(int code, String uid, String userName, String token, String msg)
            {
                if (code == 0)
                {
                    LdUserInfo ldUser = PrilaLorManger.getInstance().getUserInfo();
                    UserInfo user = new UserInfo();
                    user.setUserId(uid);
                    // Prefers the name from PrilaLorManger's current user over the callback's
                    // userName, and falls back only when getUserInfo returns null.
                    user.setUserName(ldUser != null ? ldUser.username : userName);
                    user.setToken(token);
                    // SdkRuntime is updated before the event, so a handler that reads the user
                    // sees the new login.
                    SdkRuntime.setUserInfo(user);
                    SdkRuntime.setSessionToken(token);
                    Bundle data = new Bundle();
                    data.putSerializable("key_user", user);
                    event(17, data);
                }
                else if (code == 2)
                {
                    SdkRuntime.setUserInfo(null);
                    event(23, null);
                }
                else
                {
                    event(18, null);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity)
    {
        // The game gets event 23 right after DoRelease returns, without waiting for any result
        // from it.
        PrilaLorManger.getInstance().DoRelease(activity);
        SdkRuntime.setUserInfo(null);
        event(23, null);
    }

    @Override
    public void pay(Activity activity, PayParams params)
    {
        LdPayInfo payInfo = new LdPayInfo();
        payInfo.orderId = params.getOrderId();
        payInfo.amount = String.valueOf(params.getPrice());
        payInfo.productId = params.getProductId();
        payInfo.productName = params.getProductName();
        // productName is used again as productDesc.
        payInfo.productDesc = params.getProductName();
        payInfo.roleId = params.getRoleId();
        payInfo.roleName = params.getRoleName();
        payInfo.serverId = params.getServerId();
        payInfo.serverName = params.getServerName();
        PrilaLorManger.getInstance().showChargeView(activity, payInfo, new PayCallback()
        {
            @Override
            public void callback(int state, String orderId, String goodsId, String msg, String data)
            {
                // State 0 maps to 20 and -1 to 21; every other state, for example 1, maps to 22 as
                // a cancel.
                event(state == 0 ? 20 : state == -1 ? 21 : 22, null);
            }
        });
    }

    @Override
    public void submitGameInfo(Activity activity, GameInfo gameInfo)
    {
        LdUserInfo ldUser = PrilaLorManger.getInstance().getUserInfo();
        LdGameInfo info = new LdGameInfo();
        // uid is null when PrilaLorManger has no current user, for example before login.
        info.uid = ldUser != null ? ldUser.uid : null;
        info.serverId = gameInfo.getServerId();
        info.serverName = gameInfo.getServerName();
        info.roleId = gameInfo.getRoleId();
        info.roleName = gameInfo.getRoleName();
        // profession goes over as roleType, and further down balance goes over as money.
        info.roleType = gameInfo.getProfession();
        info.level = gameInfo.getRoleLevel();
        info.money = gameInfo.getBalance();
        info.partyName = gameInfo.getPartyName();
        PrilaLorManger.getInstance().enterGame(activity, info, new EntryCallback()
        {
            @Override
            public void callback(int code, String msg)
            {
                SdkLogger.log("--ld enterGame " + code + " " + msg);
            }
        });
    }

    @Override
    public void exit(Activity activity, GameInfo gameInfo, final IExitGameListener listener)
    {
        PrilaLorManger.getInstance().showExitView(activity, new ExitCallBack()
        {
            @Override
            public void onFinish(int code, String msg)
            {
                // Any other code skips the listener, so the game keeps running.
                if (code == 0)
                    listener.onSdkExit();
            }
        });
    }
}
