/*
 * Singleton that holds the activity center's state: the init result, the home-page result, the
 * user id and name from the launching intent, and a Handler. init must run first, because it sets
 * the context, the handler and the uid used later. Each query builds a callback object around the
 * caller's listener, and for instance methods around this model too. The update methods edit
 * activeCenterResult's tasks and weekSign in place and, when asked, tell the listener registered
 * by queryMainPage. Coin recharge opens PrilaLorManger's charge view, and arrival is checked later
 * by a delayed query on the handler.
 */
package com.ld.sdk.active;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ld.sdk.LdPayInfo;
import com.ld.sdk.PrilaLorManger;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.active.api.OnActiveDataListener;
import com.ld.sdk.active.api.OnActiveInfoListener;
import com.ld.sdk.active.api.OnActiveInitListener;
import com.ld.sdk.active.api.OnMainPageListener;
import com.ld.sdk.active.api.OnActiveTaskListener;
import com.ld.sdk.active.api.OnChangeScoreCallback;
import com.ld.sdk.active.api.OnCheckActiveTaskCallback;
import com.ld.sdk.active.api.OnErrorListener;
import com.ld.sdk.active.api.OnLdbitNumCallback;
import com.ld.sdk.active.api.OnTaskCallback;
import com.ld.sdk.active.api.OnWeekSignCallback;
import com.ld.sdk.active.api.UserCenterApi;
import com.ld.sdk.active.data.TaskRewardItem;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.active.ui.dialog.PerfectUserDataDialog;

import java.util.Map;

/**
 * 活动中心的数据中枢: 保存初始化与首页数据, 向服务器发起各项请求, 结果交给页面的回调
 */
public class ActiveModel {
    private static ActiveModel instance;
    /**
     * Home-page data. Every update method does nothing while it is null.
     */
    UserCenterInfo activeCenterResult;
    UserCenterInfo2 activeInitResult;
    OnMainPageListener activeMainPageListener;
    Context mContext;
    int coinQueryRetries;
    String mUid;
    public LoginCallBack switchAccountCallback;
    /**
     * Assigned in init. queryToCheckCoinRecharge and updateActiveUser post to it, so both need
     * init to have run.
     */
    private Handler handler;
    private String accountName;

    public static synchronized ActiveModel getInstance() {
        if (instance == null) {
            instance = new ActiveModel();
        }
        return instance;
    }

    public void init(Context context, Intent intent, Handler handler, OnActiveInitListener listener) {
        this.mContext = context;
        this.handler = handler;
        this.mUid = intent.getStringExtra("uid");
        this.accountName = intent.getStringExtra("username");
        // Intent extras are passed on as they are, so a missing extra arrives as null.
        UserCenterApi.getInstance(context).init(intent.getStringExtra("gameId"), intent.getStringExtra("channelId"),
                intent.getStringExtra("sunChannelId"), intent.getStringExtra("appSecret"), mUid,
                intent.getStringExtra("token"), new ActiveInitCallback(this, listener));
    }

    public void queryMainPage(Context context, OnMainPageListener listener) {
        // Only the latest listener is kept, and notifyMainPage reports to it.
        activeMainPageListener = listener;
        UserCenterApi.getInstance(context).getActiveIndex(new ActiveCenterLoadCallback(this));
    }

    public UserCenterInfo getActiveCenterResult() {
        return activeCenterResult;
    }

    public UserCenterInfo2 getActiveInitResult() {
        return activeInitResult;
    }

    public void queryActiveListInfo(Activity activity, String pageno, String pagesize, OnActiveTaskListener listener) {
        UserCenterApi.getInstance(activity).getActiveList(pageno, pagesize, new ActiveCenterCallback(this, listener));
    }

    /**
     * Static because these requests use no stored state: their callbacks get only the caller's
     * listener.
     */
    public static void queryActiveInfo(Context context, String activeId, OnActiveInfoListener listener) {
        UserCenterApi.getInstance(context).getActiveInfo(activeId, new ActiveInfoCallback(listener));
    }

    public static void queryActiveDetails(Context context, String logType, OnActiveDataListener listener) {
        UserCenterApi.getInstance(context).getLog(logType, new LogCallback(listener));
    }

    public static void queryActiveTaskCheck(Context context, String taskId, OnTaskCallback callback) {
        UserCenterApi.getInstance(context).checkTask(taskId, new CheckTaskCallback(callback));
    }

    public void querySignIn(Context context, String weekFlag, OnWeekSignCallback callback) {
        UserCenterApi.getInstance(context).getWeekSign(weekFlag, new WeekSignCallback(callback));
    }

    public void checkActiveTask(Context context, String activeId, String taskId, OnCheckActiveTaskCallback callback) {
        UserCenterApi.getInstance(context).checkActiveTask(activeId, taskId, new CheckActiveTaskCallback(this, callback));
    }

    public void bindingQQ(Context context, OnErrorListener listener, String qq) {
        UserCenterApi.getInstance(context).bindQq(new BindQqCallback(this, listener), qq);
    }

    public void queryUpdateNickName(Context context, String nickname, OnErrorListener listener) {
        UserCenterApi.getInstance(context).updateNickname(nickname, new UpdateNicknameCallback(this, listener));
    }

    public void sendUserAddressInfo(Context context, String commodityId, String address, String phone, String realName,
                                    OnChangeScoreCallback callback) {
        UserCenterApi.getInstance(context).changeScore(new ChangeScoreCallback(this, callback), commodityId, address, phone, realName);
    }

    public void queryToCheckOrder(Context context, String billno, String orderType, OnLdbitNumCallback callback) {
        UserCenterApi.getInstance(context).getLdbitNum(billno, orderType, new LdbitNumCallback(this, callback));
    }

    /**
     * 雷币充值: 走 SDK 的支付界面 (只用雷币以外的支付方式), 支付成功后再向服务器查询到账
     */
    public void queryCoinRecharge(Context context, String productId, String amount, String ldRmb, OnLdbitNumCallback callback) {
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        LdPayInfo payInfo = new LdPayInfo();
        payInfo.orderId = "ldb" + System.currentTimeMillis();
        payInfo.amount = ldRmb;
        payInfo.productId = productId;
        // An amount of "100" gives the name and description "100雷币", while the charged amount is
        // ldRmb.
        payInfo.productName = amount + "雷币";
        payInfo.productDesc = payInfo.productName;
        payInfo.reserved = new java.util.HashMap();
        payInfo.reserved.put("LdCoinRecharge", "1");
        PrilaLorManger.getInstance().showChargeView(activity, payInfo, new PayResultCallback(this, activity, accountName, callback));
    }

    public void queryToCheckCoinRecharge(Context context, String billno, OnLdbitNumCallback callback) {
        // The first check runs 3000 ms after this call, on the handler given to init.
        handler.postDelayed(new CoinTimeQueryTask(this, context, billno, callback), 3000L);
    }

    public void querySwitchAccount(Activity activity, LoginCallBack callback) {
        PrilaLorManger.getInstance().showLoginView(activity, true, new LoginSwitchCallback(this, activity, callback));
    }

    /**
     * 已登录且昵称、手机都已完善时为 true; 否则按需弹出完善资料的对话框
     */
    public boolean checkPerfectUserData(boolean showDialog) {
        UserCenterInfo user = activeCenterResult;
        // Both flags must equal the string "1". An empty uid or a null home-page result fails this
        // test.
        if (!TextUtils.isEmpty(mUid) && user != null && "1".equals(user.isNickName) && "1".equals(user.hasPhone)) {
            return true;
        }
        // Opens the dialog only when asked and a uid exists, and still returns false even when the
        // dialog is shown.
        if (showDialog && !TextUtils.isEmpty(mUid)) {
            PerfectUserDataDialog dialog = new PerfectUserDataDialog(mContext);
            dialog.setStateListener(new ProfileCompleteListener(this));
            dialog.show();
        }
        return false;
    }

    public void updateActiveUser(TaskRewardItem item) {
        // Applied later on the handler's thread by CenterResultUpdater, not here.
        handler.post(new CenterResultUpdater(this, item));
    }

    private void notifyMainPage(boolean notify) {
        // Passing notify as false lets callers apply several updates and notify once at the end.
        if (notify && activeMainPageListener != null) {
            activeMainPageListener.onResult(activeCenterResult);
        }
    }

    /**
     * 完善资料任务 (类型 1001) 的状态
     */
    public void updateUserInfoStatus(String status, boolean notify) {
        updateDailyTaskStatus("1001", status, notify);
    }

    public void updateDailyTaskStatus(String taskId, String status, boolean notify) {
        if (activeCenterResult != null) {
            // put replaces any earlier status for the same task id.
            activeCenterResult.tasks.put(taskId, status);
            notifyMainPage(notify);
        }
    }

    public void updateDailyTaskStatusList(Map tasks, boolean notify) {
        if (activeCenterResult != null && tasks != null) {
            activeCenterResult.tasks.putAll(tasks);
            notifyMainPage(notify);
        }
    }

    public void updateSignInStatus(int position, String value, boolean notify) {
        // Out-of-range positions are skipped quietly: a 7-entry list accepts 0 through 6.
        if (activeCenterResult != null && position >= 0 && position < activeCenterResult.weekSign.size()) {
            activeCenterResult.weekSign.set(position, value);
            notifyMainPage(notify);
        }
    }
}
