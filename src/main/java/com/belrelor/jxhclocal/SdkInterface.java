/*
 * Connects MainActivity and its JsInterface to QuickSDK. The activity forwards its lifecycle
 * events here, and the JsInterface side calls login, logout, role reporting, payment and exit.
 * init stores both objects and runs onCreate, which registers every notifier before starting SDK
 * initialization, possibly after a runtime permission request. When initialization succeeds,
 * isInit is set and any login that arrived too early is replayed. Login, switch-account, logout
 * and payment results come back through the notifiers and are passed on to jsface, while role and
 * order JSON strings are copied field by field into QuickSDK entities.
 */
package com.belrelor.jxhclocal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.belrelor.downlocal.DownlocalSdk;

import org.json.JSONObject;

public class SdkInterface {
    // QuickSDK credentials; the key is also handed to the JS side on login
    private static final String GAME_KEY = "YOUR_QUICKSDK_KEY";
    private static final String GAME_ID = "YOUR_QUICKSDK_ID";

    private MainActivity activity = null;
    private JsInterface jsface = null;
    /**
     * Counts failed init callbacks. onFailed retries while the count is below 5, so failures at
     * counts 0 to 4 each start another init and the failure at count 5 only logs. That allows at
     * most six init attempts in total.
     */
    private int initCount = 0;
    /**
     * isInit becomes true only in initSdkEnded. isLogining records a login request made before
     * then so it can be replayed once.
     */
    private boolean isInit = false;
    private boolean isLogining = false;
    /**
     * Nothing in this class changes it, so onCreate passes false to setIsLandScape.
     */
    private boolean isLandscape = false;

    /**
     * Must run before any other method, because every SDK call and notifier uses the activity and
     * jsface stored here; it then runs the creation sequence.
     */
    public void init(MainActivity mainActivity, JsInterface jsInterface) {
        Log.d("WTGAME", "sdk init: ");
        activity = mainActivity;
        jsface = jsInterface;
        onCreate();
    }

    public void onCreate() {
        Log.d("WTGAME", "sdk onCreate: ");
        // Notifiers are registered before Sdk.onCreate and init, so the init result callback
        // already has a listener in place.
        setLoginListen();
        QuickSDK.getInstance().setIsLandScape(isLandscape);
        Sdk.getInstance().onCreate(activity);
        // On API 23 and above, if DownlocalSdk reports permissions not yet granted, init is
        // deferred: the permission request is made instead and init runs from
        // onRequestPermissionsResult. On older devices, or with nothing missing, init starts right
        // away.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !DownlocalSdk.getNotPermissions(activity).isEmpty()) {
            DownlocalSdk.requestPermission(activity);
        } else {
            Sdk.getInstance().init(activity, GAME_KEY, GAME_ID);
        }
    }

    /**
     * Each lifecycle hook forwards the matching activity event to QuickSDK's Sdk unchanged,
     * passing the stored activity.
     */
    public void onRestart() {
        Log.d("WTGAME", "sdk onRestart: ");
        Sdk.getInstance().onRestart(activity);
    }

    public void onStart() {
        Log.d("WTGAME", "sdk onStart: ");
        Sdk.getInstance().onStart(activity);
    }

    public void onResume() {
        Log.d("WTGAME", "sdk onResume: ");
        Sdk.getInstance().onResume(activity);
    }

    public void onPause() {
        Log.d("WTGAME", "sdk onPause: ");
        Sdk.getInstance().onPause(activity);
    }

    public void onStop() {
        Log.d("WTGAME", "sdk onStop: ");
        Sdk.getInstance().onStop(activity);
    }

    public void onDestroy() {
        Log.d("WTGAME", "onDestroy: ");
        Sdk.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        Log.d("WTGAME", "sdk onNewIntent: ");
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * Only logs; configuration changes are not passed on to Sdk.
     */
    public void onConfigurationChanged(Configuration config) {
        Log.d("WTGAME", "sdk onConfigurationChanged: ");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("WTGAME", "sdk onRequestPermissionsResult: ");
        // Starts init regardless of requestCode or grantResults, completing the path deferred in
        // onCreate.
        Sdk.getInstance().init(activity, GAME_KEY, GAME_ID);
    }

    /**
     * Called from the init success notifier. Setting isInit first sends later login calls straight
     * to User.login. A login queued earlier is performed once here and the flag is cleared, so
     * several early login calls still produce one login.
     */
    public void initSdkEnded() {
        isInit = true;
        if (isLogining) {
            isLogining = false;
            User.getInstance().login(activity);
        }
        DownlocalSdk.hideBar(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("WTGAME", "sdk onActivityResult: ");
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle bundle) {
        Log.d("WTGAME", "sdk onSaveInstanceState: ");
    }

    public void onRestoreInstanceState(Bundle bundle) {
        Log.d("WTGAME", "sdk onRestoreInstanceState: ");
    }

    public void exit() {
        Log.d("WTGAME", "sdk exit: ");
        // When isShowExitDialog is true, exit goes through Sdk.exit, whose ExitNotifier success
        // handler ends the process. Otherwise MainActivity.endGame handles it.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            activity.endGame();
        }
    }

    /**
     * Unlike exit, this always goes through Sdk.exit without checking isShowExitDialog.
     */
    public void sdkExit() {
        Sdk.getInstance().exit(activity);
    }

    public void login() {
        Log.d("WTGAME", "sdk login: ");
        // Before init succeeds the request is only remembered, and initSdkEnded performs it later.
        if (isInit) {
            User.getInstance().login(activity);
        } else {
            isLogining = true;
        }
    }

    public void logout() {
        Log.d("WTGAME", "sdk logout: ");
        User.getInstance().logout(activity);
    }

    public void setLoginListen() {
        Log.d("WTGAME", "sdk setLoginListen: ");
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                Log.d("WTGAME", "sdk setInitNotifier: 初始化成功");
                initSdkEnded();
            }

            public void onFailed(String message, String trace) {
                // The counter is read before it is incremented at the end of this handler, which
                // is why the log shows initCount + 1 as the attempt number.
                if (SdkInterface.this.initCount < 5) {
                    Log.e("WTGAME", "sdk init count: " + (SdkInterface.this.initCount + 1));
                    Sdk.getInstance().init(activity, GAME_KEY, GAME_ID);
                } else {
                    Log.e("WTGAME", "sdk setInitNotifier: 初始化失败");
                    Log.e("WTGAME", "sdk setInitNotifier: message = " + message);
                    Log.e("WTGAME", "sdk setInitNotifier: trace = " + trace);
                }
                // hideBar and the increment run after every failure, whether it was retried or
                // not.
                DownlocalSdk.hideBar(activity);
                initCount++;
            }
        }).setLoginNotifier(new LoginNotifier() {
            public void onCancel() {
                Log.d("WTGAME", "sdk setLoginNotifier: onCancel 取消登录");
                DownlocalSdk.hideBar(activity);
            }

            public void onFailed(String message, String trace) {
                Log.d("WTGAME", "sdk setLoginNotifier: onFailed 登录失败");
                jsface.onLoginFailed(message);
                DownlocalSdk.hideBar(activity);
            }

            public void onSuccess(UserInfo userInfo) {
                Log.d("WTGAME", "sdk setLoginNotifier: onSuccess 登陆成功");
                userInfo.getUserName();
                String uid = userInfo.getUID();
                String token = userInfo.getToken();
                String channelType = String.valueOf(Extend.getInstance().getChannelType());
                // The bridge receives GAME_KEY, the channel type converted with String.valueOf,
                // the uid and the token, in that order. Switch-account success passes the same
                // four values.
                jsface.onLoginSuccess(GAME_KEY, channelType, uid, token);
                DownlocalSdk.hideBar(activity);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() {
                Log.d("WTGAME", "sdk setLogoutNotifier: onSuccess 注销成功");
                // Logout success reports code 0 to the bridge. Logout failure only logs, so jsface
                // hears nothing about it.
                jsface.onLogout(0);
                DownlocalSdk.hideBar(activity);
            }

            public void onFailed(String message, String trace) {
                Log.d("WTGAME", "setLogoutNotifier: onFailed 注销失败  " + message);
                DownlocalSdk.hideBar(activity);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            public void onCancel() {
                Log.d("WTGAME", "sdk setSwitchAccountNotifier: onCancel 取消切换账号");
                jsface.onSwitchAccountCancel();
                DownlocalSdk.hideBar(activity);
            }

            public void onFailed(String message, String trace) {
                Log.d("WTGAME", "sdk setSwitchAccountNotifier: onFailed 切换账号失败  " + message);
                jsface.onSwitchAccountFailed(message);
                DownlocalSdk.hideBar(activity);
            }

            public void onSuccess(UserInfo userInfo) {
                Log.d("WTGAME", "sdk setSwitchAccountNotifier: onSuccess 切换账号成功");
                userInfo.getUserName();
                String uid = userInfo.getUID();
                String token = userInfo.getToken();
                String channelType = String.valueOf(Extend.getInstance().getChannelType());
                jsface.onSwitchAccountSuccess(GAME_KEY, channelType, uid, token);
                DownlocalSdk.hideBar(activity);
            }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.d("WTGAME", "sdk 支付成功，sdkOrderID: " + sdkOrderID + ", cpOrderID: " + cpOrderID);
                // Only cpOrderID, the order id the game supplied as orderID in pay, is forwarded.
                // sdkOrderID is only logged, and extrasParams is not used.
                jsface.onPaySuccess(cpOrderID);
                DownlocalSdk.hideBar(activity);
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                Log.d("WTGAME", "sdk 支付失败: pay failed, cpOrderID: " + cpOrderID + ", message: " + message);
                // Failure forwards the message text, while cancel forwards the order id.
                jsface.onPayFailed(message);
                DownlocalSdk.hideBar(activity);
            }

            public void onCancel(String cpOrderID) {
                Log.d("WTGAME", "sdk 支付取消，cpOrderID: " + cpOrderID);
                jsface.onPayCancel(cpOrderID);
                DownlocalSdk.hideBar(activity);
            }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                Log.d("WTGAME", "sdk setExitNotifier: onSuccess  退出游戏");
                // Ends the whole process, so nothing queued after an exit request runs.
                System.exit(0);
            }

            public void onFailed(String message, String trace) {
                Log.d("WTGAME", "sdk setExitNotifier: onFailed  退出失败");
                DownlocalSdk.hideBar(activity);
            }
        });
    }

    /**
     * Only logs; login data is not sent to QuickSDK.
     */
    public void reportLoginData(String infodata) {
        Log.d("WTGAME", "sdk reportLoginData: ");
    }

    /**
     * Parses role JSON and hands it to User.setGameRoleInfo; newRole tells QuickSDK whether the
     * role was just created.
     */
    public void setRoleInfo(String infodata, boolean newRole) {
        Log.d("WTGAME", "sdk setRoleInfo: ");
        try {
            // getString throws when a key is missing, and the catch swallows this, so no role info
            // reaches User. optString fields default to an empty string instead. For example, JSON
            // without partyName reports nothing, while JSON without gender is reported with an
            // empty gender.
            JSONObject roleObj = new JSONObject(infodata);
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(roleObj.getString("zoneId"));
            gameRoleInfo.setServerName(roleObj.getString("zoneName"));
            gameRoleInfo.setGameRoleName(roleObj.getString("roleName"));
            gameRoleInfo.setGameRoleID(roleObj.getString("roleId"));
            gameRoleInfo.setGameUserLevel(roleObj.getString("roleLevel"));
            gameRoleInfo.setVipLevel(roleObj.getString("vip"));
            gameRoleInfo.setGameBalance(roleObj.getString("balance"));
            gameRoleInfo.setPartyName(roleObj.getString("partyName"));
            gameRoleInfo.setRoleCreateTime(roleObj.optString("roleCTime"));
            gameRoleInfo.setPartyId(roleObj.optString("partyId"));
            gameRoleInfo.setGameRoleGender(roleObj.optString("gender"));
            gameRoleInfo.setGameRolePower(roleObj.optString("Power"));
            // Party role id and name reuse roleId and roleName rather than separate keys.
            gameRoleInfo.setPartyRoleId(roleObj.getString("roleId"));
            gameRoleInfo.setPartyRoleName(roleObj.getString("roleName"));
            gameRoleInfo.setProfessionId(roleObj.optString("professionId"));
            gameRoleInfo.setProfession(roleObj.optString("profession"));
            // The friend list is always set to the same fixed text.
            gameRoleInfo.setFriendlist("无");
            User.getInstance().setGameRoleInfo(activity, gameRoleInfo, newRole);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Role updates and level-ups both send newRole=false; only reportNewRoleData sends true.
     */
    public void reportRoleData(String infodata) {
        Log.d("WTGAME", "sdk reportRoleData: ");
        setRoleInfo(infodata, false);
    }

    public void reportNewRoleData(String infodata) {
        Log.d("WTGAME", "sdk reportNewRoleData: ");
        setRoleInfo(infodata, true);
    }

    public void reportRoleLvUpData(String infodata) {
        Log.d("WTGAME", "sdk reportRoleLvUpData: ");
        setRoleInfo(infodata, false);
    }

    /**
     * Builds a role from roleinfo with the same required keys as setRoleInfo but no optional ones,
     * and builds an order from orderinfo, then starts the payment. The result arrives later
     * through the PayNotifier.
     */
    public void pay(String roleinfo, String orderinfo) {
        try {
            JSONObject roleObj = new JSONObject(roleinfo);
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(roleObj.getString("zoneId"));
            gameRoleInfo.setServerName(roleObj.getString("zoneName"));
            gameRoleInfo.setGameRoleID(roleObj.getString("roleId"));
            gameRoleInfo.setGameRoleName(roleObj.getString("roleName"));
            gameRoleInfo.setGameUserLevel(roleObj.getString("roleLevel"));
            gameRoleInfo.setVipLevel(roleObj.getString("vip"));
            gameRoleInfo.setGameBalance(roleObj.getString("balance"));
            gameRoleInfo.setPartyName(roleObj.getString("partyName"));
            JSONObject orderObj = new JSONObject(orderinfo);
            OrderInfo order = new OrderInfo();
            order.setCpOrderID(orderObj.getString("orderID"));
            order.setGoodsName(orderObj.getString("name"));
            // getInt and getDouble also accept numeric strings by coercing them. For example,
            // {"orderID":"A1","name":"Gems","count":1,"price":6,"rechargeId":"g6","param":"x"}
            // yields order A1 with count 1 and amount 6.0. Every order key, param included, is
            // required.
            order.setCount(orderObj.getInt("count"));
            order.setAmount(orderObj.getDouble("price"));
            order.setGoodsID(orderObj.getString("rechargeId"));
            order.setExtrasParams(orderObj.getString("param"));
            Payment.getInstance().pay(activity, order, gameRoleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
