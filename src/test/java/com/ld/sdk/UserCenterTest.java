/*
 * Drives the SDK's float ball and user center under Robolectric, each test on an account newly
 * logged in by the @Before method, and checks every page against the test server's records. Most
 * tests open the center through openUserCenter, which shows and taps the ball, waits for the
 * account data and messages, then runs the main looper past the loading delay. The click, type and
 * text helpers find views by resource name through LdSession.id, and click runs pending
 * main-looper work before the test reads anything. Status codes the SDK reports through
 * LdService.statusCallback collect in the status list, which the quit and close tests check.
 */
package com.ld.sdk;

import static com.ld.sdk.LdSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountListener;
import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.api.StatusCallBack;
import com.ld.sdk.account.data.Message;
import com.ld.sdk.account.data.MessageList;
import com.ld.sdk.account.data.PushInfo;
import com.ld.sdk.account.data.PushNotice;
import com.ld.sdk.account.info.usercenter.Coupon;
import com.ld.sdk.account.ui.dialog.AnnouncementDialog;
import com.ld.sdk.account.ui.dialog.AnnouncementDialog2;
import com.ld.sdk.account.ui.dialog.CouponsDialog;
import com.ld.sdk.account.ui.dialog.DismissCallback;
import com.ld.sdk.account.ui.dialog.VerifyIdCardDialog;
import com.ld.sdk.account.ui.dialog.VipNoticeDialog;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.prilalor.charge.ChargeParams;
import com.prilalor.charge.listener.ServerApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Account;

/** The float ball and the user center, after a login through LoginActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Session that owns the game activity and the test server; each test builds its own, and stop
     * releases it.
     */
    private LdSession ld;
    /**
     * Server-side account from the login; tests change its fields, such as vipLevel or giftCode,
     * before openUserCenter so the center loads them, and read its fields afterwards to see what
     * the SDK changed.
     */
    private Account.User user;
    /**
     * Entries are "code:msg" in arrival order, so quitting with code 0 and an empty message gives
     * "0:".
     */
    private final List<String> status = new ArrayList<>();

    @Before
    public void login() throws Exception {
        // A fresh session per test keeps no login or server state from the test before.
        ld = new LdSession();
        // "first12" is the password the modify-password test must type as the old one.
        user = ld.loginNewUser("uc", "first12");
        // The callback field is static, so it is set again for every test to point at this
        // instance's list.
        LdService.statusCallback = new StatusCallBack() {
            public void onResult(int code, String msg) {
                status.add(code + ":" + msg);
            }
        };
    }

    @After
    public void stop() throws Exception {
        ld.stop();
    }

    /** Shows the float ball as SdkApiImpl.init and showFloatWindow do, taps it and waits for the loaded user center. */
    private View openUserCenter() throws Exception {
        // init has to run before displayFull, as in SdkApiImpl.
        FlyingBall.getInstance().init(ld.game);
        FlyingBall.getInstance().displayFull(ld.game);
        View ball = LdSession.view(ld.game, "ld_flying_ball");
        assertEquals(View.VISIBLE, ball.getVisibility());
        // The list object is kept so the wait below can see the load swap in a new one; it
        // compares references, not contents.
        final MessageList messagesBefore = AccountManager.getInstance().getMessageList();
        ball.performClick();
        // The ball stays hidden while the center is open; the close test checks that it comes
        // back.
        assertEquals(View.GONE, ball.getVisibility());
        final View center = popup().getContentView();
        // the account data and the messages arrive before the app's clock reaches the loading popup (666 ms)
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // "1" is the gift count the logged-in account reports, so it shows that the
                // account data has been loaded.
                return "1".equals(text(center, "account_gift_num")) && AccountManager.getInstance().getMessageList() != messagesBefore;
            }
        });
        // 700 ms takes the paused main looper past that 666 ms delay, so whatever the loading
        // popup scheduled has run before the test reads the center.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return center;
    }

    private PopupWindow popup() {
        // Latest popup of the whole application, which is the user center once the ball has been
        // tapped.
        return shadowOf(ld.game.getApplication()).getLatestPopupWindow();
    }

    private String text(View root, String idName) {
        View view = root.findViewById(LdSession.id(ld.game, idName));
        // Gives null for a view that is not in the tree instead of throwing; the cast expects a
        // TextView.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private void click(View root, String idName) {
        // A missing id throws NullPointerException here, which fails the test at the wrong step.
        root.findViewById(LdSession.id(ld.game, idName)).performClick();
        // Idling runs the work the click handler posted, so the next assertion sees the new page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns "no toast yet" (null) into the text "null", so contains
                // never throws; a match on part of the text is enough.
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
            }
        };
    }

    @Test
    public void floatBallOpensTheUserCenterWithTheAccountAndQuitLogsOut() throws Exception {
        // A VIP level on the account makes vipImageView visible below.
        user.vipLevel = "3";
        // An unread message makes the red dot account_msg_hot show.
        ld.server().addMessage("42", "维护公告", "今晚维护");
        View center = openUserCenter();
        assertEquals(user.username, text(center, "titleView"));
        // No coupon was added to this account, so the count is "0".
        assertEquals("0", text(center, "account_coupon_num"));
        assertEquals(View.VISIBLE, center.findViewById(LdSession.id(ld.game, "vipImageView")).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(LdSession.id(ld.game, "account_msg_hot")).getVisibility());

        click(center, "account_quit");
        // Quitting reports code 0 with an empty message as the first status.
        assertEquals("0:", status.get(0));
    }

    /**
     * Sets the text directly, with no key events, which is all the submit handlers read.
     */
    private void type(View root, String idName, String text) {
        ((TextView) root.findViewById(LdSession.id(ld.game, idName))).setText(text);
    }

    /** Waits for a new SMS code to this phone, as the user waits for the message, and returns it. */
    private String newCode(final String phone, final String previous) throws Exception {
        // With previous null any code is accepted; passing the last code waits for a newer one,
        // because lastCode keeps giving the last code it sent.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                String code = ld.server().lastCode(phone);
                return code != null && !code.equals(previous);
            }
        });
        return ld.server().lastCode(phone);
    }

    @Test
    public void modifyPasswordRefusesTheWrongOldOneAndTheNewOneLogsIn() throws Exception {
        View center = openUserCenter();
        click(center, "account_manager");
        click(center, "manager_modify_pwd");
        type(center, "old_password_et", "wrong12");
        type(center, "new_password_et", "second2");
        type(center, "confirm_new_password_et", "second2");
        click(center, "submit_verify_btn");
        // The wrong old password is refused with a toast, and the password stays unchanged.
        waitUntil(toast("原密码错误"));
        type(center, "old_password_et", "first12");
        // Only the old password is typed again; both new-password fields still hold "second2".
        click(center, "submit_verify_btn");
        waitUntil(toast("密码修改成功"));
        // The SDK's stored user info takes the new password once the server accepts it.
        assertEquals("second2", LdService.userInfo.password);
        // After success the page goes back to account management.
        assertEquals("账号管理", text(center, "titleView"));

        ld.login(user.username, "first12");
        // The latest toast before this is "密码修改成功", so only the failed login can match "密码错误"
        // here.
        waitUntil(toast("密码错误"));
        // Clearing the results lets the wait below see only the login with the new password.
        ld.results.clear();
        ld.login(user.username, "second2");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ld.results.isEmpty();
            }
        });
    }

    @Test
    public void bindThenChangePhoneWithSmsCodes() throws Exception {
        View center = openUserCenter();
        click(center, "account_manager");
        // With no phone on the account the entry reads "绑定手机".
        assertEquals("绑定手机", text(center, "manager_phone"));
        click(center, "manager_phone");
        // The entry starts LoginActivity; it is built from the intent that was started, so it gets
        // that intent's extras.
        LoginActivity bind = Robolectric.buildActivity(LoginActivity.class, shadowOf(ld.game).getNextStartedActivity()).setup().get();
        View root = bind.getWindow().getDecorView();
        // The LdSession helpers act on the activity's own views, not on the center.
        LdSession.type(root, bind, "bind_phone_number", "13900000011");
        LdSession.click(root, bind, "bind_phone_get_code");
        String first = newCode("13900000011", null);
        LdSession.type(root, bind, "bind_phone_code", first);
        LdSession.click(root, bind, "account_bind_phone");
        // The activity finishes itself once the server has bound the phone.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        assertEquals("13900000011", user.phone);

        // Going back and opening account management again makes the entry read the new phone and
        // show "更换手机".
        click(center, "backView");
        click(center, "account_manager");
        assertEquals("更换手机", text(center, "manager_phone"));
        click(center, "manager_phone");
        // Changing the phone opens inside the center, with the current number filled in.
        assertEquals("13900000011", text(center, "bind_phone_number"));
        click(center, "bind_phone_get_code");
        // The code must be newer than the one used for binding, which is still that number's last
        // code.
        type(center, "bind_phone_code", newCode("13900000011", first));
        click(center, "account_bind_phone");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The button text changing to "完成" shows the old number is verified and a new one
                // can be entered.
                return "完成".equals(text(center, "account_bind_phone"));
            }
        });
        type(center, "bind_phone_number", "13900000022");
        click(center, "bind_phone_get_code");
        // No code has gone to the new number yet, so any code is accepted.
        type(center, "bind_phone_code", newCode("13900000022", null));
        click(center, "account_bind_phone");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "13900000022".equals(user.phone);
            }
        });
    }

    @Test
    public void realNameGiftOrdersAndCouponsPages() throws Exception {
        // A balance of 1000 covers the order of 600.
        ld.standIn.charge().setBalance(user.uid, 1000);
        ChargeParams order = new ChargeParams();
        order.gameId = "42";
        order.channel = "1";
        order.sunchannel = "100";
        order.appSecret = "ld_app_secret";
        order.uid = user.uid;
        order.username = user.username;
        // The amount is in cents: 600 shows as "-6.00" in the order list.
        order.amount = "600";
        order.productName = "gem60";
        order.payType = "5";
        ServerApi pay = ServerApi.getInstance(ld.game);
        // The order and its payment are made before the center opens, so its first load includes
        // them.
        order.response = pay.parseOrderResponse(pay.submitOrder(order));
        pay.submitPayment(order);
        // A type 1 coupon with value "0.85" is shown as "8.5折" (0.85 × 10).
        ld.standIn.charge().addCoupon(user.uid, 1, "0.85", "全场通用");
        View center = openUserCenter();
        assertEquals("1", text(center, "account_coupon_num"));

        click(center, "account_verify");
        type(center, "verify_name", "李四");
        type(center, "verify_id_card", "11010519491231002X");
        click(center, "submit_verify_btn");
        waitUntil(toast("实名认证成功"));
        assertEquals("11010519491231002X", user.cardId);
        // After success the form is the only child of its parent and its submit button is hidden.
        View form = (View) center.findViewById(LdSession.id(ld.game, "submit_verify_btn")).getParent();
        assertEquals(1, ((android.view.ViewGroup) form.getParent()).getChildCount());
        assertEquals(View.GONE, form.findViewById(LdSession.id(ld.game, "submit_verify_btn")).getVisibility());
        click(center, "backView");

        click(center, "account_gift");
        RecyclerView gifts = (RecyclerView) center.findViewById(LdSession.id(ld.game, "recyclerView"));
        // A RecyclerView makes its rows only during layout; without layOut, getChildAt(0) is null.
        layOut(gifts);
        // Copying puts the account's gift code on the clipboard.
        click(gifts.getChildAt(0), "copyView");
        ClipboardManager clipboard = (ClipboardManager) ld.game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.giftCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(center, "backView");

        click(center, "account_order");
        RecyclerView orders = (RecyclerView) center.findViewById(LdSession.id(ld.game, "recyclerView"));
        layOut(orders);
        // The name is the game id and the product name joined by "_".
        assertEquals("42_gem60", text(orders.getChildAt(0), "nameView"));
        assertEquals("-6.00", text(orders.getChildAt(0), "amountView"));
        assertEquals("雷币支付", text(orders.getChildAt(0), "pay_source"));
        click(center, "backView");
        // The first order left 1000 − 600 = 400, too little for another 600, so the balance is set
        // back.
        ld.standIn.charge().setBalance(user.uid, 1000);
        order.productName = "gem120";
        order.response = pay.parseOrderResponse(pay.submitOrder(order));
        pay.submitPayment(order);
        final List<String> reloaded = new ArrayList<>();
        // The test reloads the center's data and waits for onSuccess, so the second order is
        // fetched before the page is opened again.
        AccountManager.getInstance().loadUserCenter(ld.game, new AccountListener() {
            public void onSuccess() {
                reloaded.add("ok");
            }

            public void onFailure() {
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !reloaded.isEmpty();
            }
        });
        click(center, "account_order");
        layOut(orders);
        // The second order is now in the first row, so the list puts the newest order first.
        assertEquals("42_gem120", text(orders.getChildAt(0), "nameView"));
        click(center, "backView");

        click(center, "account_coupons");
        RecyclerView coupons = (RecyclerView) center.findViewById(LdSession.id(ld.game, "recyclerView"));
        layOut(coupons);
        assertEquals("8.5折", text(coupons.getChildAt(0), "coupon_value"));
    }

    @Test
    public void giftWithoutCodeOffersTheApp() throws Exception {
        // With no gift code the gift row offers "领取" instead of copying.
        user.giftCode = "";
        View center = openUserCenter();
        click(center, "account_gift");
        RecyclerView gifts = (RecyclerView) center.findViewById(LdSession.id(ld.game, "recyclerView"));
        layOut(gifts);
        assertEquals("领取", text(gifts.getChildAt(0), "copyView"));
        click(gifts.getChildAt(0), "copyView");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("需要先安装星云APP才能领取礼包", text(dialog.getWindow().getDecorView(), "install_app_desc"));
        // Confirming starts a view intent for the app's download address.
        dialog.findViewById(LdSession.id(ld.game, "install_app_confirm_btn")).performClick();
        assertEquals("http://account.example/ldq", shadowOf(ld.game.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void readingMessagesClearsTheDotThenBackAndClose() throws Exception {
        View center = openUserCenter();
        View ball = LdSession.view(ld.game, "ld_flying_ball");
        // The dot is the ball's first child.
        View dot = ((android.view.ViewGroup) ball).getChildAt(0);
        assertEquals(View.VISIBLE, dot.getVisibility());
        click(center, "account_msg");
        assertEquals("消息", text(center, "titleView"));
        // Opening the messages page hides the ball's dot straight away.
        assertEquals(View.GONE, dot.getVisibility());
        click(center, "backView");
        assertEquals(user.username, text(center, "titleView"));
        assertEquals(View.GONE, center.findViewById(LdSession.id(ld.game, "account_msg_hot")).getVisibility());
        click(center, "account_close");
        // 400 ms lets the delayed work of closing run before the popup is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(popup().isShowing());
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Closing the center reports no status, unlike quitting.
        assertTrue(status.isEmpty());
    }

    private Dialog shownDialog() {
        // The dialogs show themselves from their constructors; idling runs what they posted before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void closeAndExpect(Dialog dialog, List<String> dismissed, String name) {
        dialog.findViewById(LdSession.id(ld.game, "close_dialog_img")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last entry is checked, so it must be this dialog's callback; earlier names stay
        // in the list.
        assertEquals(name, dismissed.get(dismissed.size() - 1));
    }

    @Test
    public void postLoginNoticesShowTheirDataAndReportDismissal() throws Exception {
        final List<String> dismissed = new ArrayList<>();
        // Records its name when the dialog under test reports dismissal.
        class Named implements DismissCallback {
            final String name;
            Named(String name) {
                this.name = name;
            }
            public void onDismiss() {
                dismissed.add(name);
            }
        }
        new VerifyIdCardDialog(ld.game, 2, null, null, new Named("realName"));
        closeAndExpect(shownDialog(), dismissed, "realName");

        PushInfo vip = new PushInfo();
        vip.title = "VIP专属客服";
        vip.content = "尊贵的VIP玩家";
        vip.qq = "12345";
        vip.wx = "ld_vip";
        new VipNoticeDialog(ld.game, vip, new Named("vip"));
        Dialog dialog = shownDialog();
        assertEquals("尊贵的VIP玩家", text(dialog.getWindow().getDecorView(), "announcement_content_tv"));
        // The WeChat text ends with the id, after a label.
        assertTrue(text(dialog.getWindow().getDecorView(), "announcement_wechat_tv").endsWith("ld_vip"));
        closeAndExpect(dialog, dismissed, "vip");
        // the link opens in whatever browser the device has
        vip.link = "http://account.example/vip";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // The browser is registered so the view intent for the link resolves.
        shadowOf(ld.game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(vip.link)), browser);
        // With checking on, starting an intent that no activity resolves throws, so the
        // registration above is needed.
        shadowOf(ld.game.getApplication()).checkActivities(true);
        new VipNoticeDialog(ld.game, vip, new Named("vip link"));
        shownDialog().findViewById(LdSession.id(ld.game, "announcement_link_tv")).performClick();
        assertEquals(vip.link, shadowOf(ld.game.getApplication()).getNextStartedActivity().getDataString());

        // The first message from the list loaded at login.
        Message first = (Message) LdService.messageList.messages.get(0);
        new AnnouncementDialog(ld.game, new Named("announcement"));
        dialog = shownDialog();
        assertEquals(first.content, text(dialog.getWindow().getDecorView(), "msg_tv"));
        // Showing the announcement stores its id under "msgId".
        assertEquals(first.id, PreferenceHelper.getInstance().getInt(ld.game, "msgId", 0));
        closeAndExpect(dialog, dismissed, "announcement");

        PushNotice notice = new PushNotice();
        notice.title = "渠道公告";
        notice.content = "新服开启";
        notice.link = "http://account.example/news";
        new AnnouncementDialog2(ld.game, notice, new Named("push"));
        dialog = shownDialog();
        assertEquals("新服开启", text(dialog.getWindow().getDecorView(), "announcement_content_tv"));
        closeAndExpect(dialog, dismissed, "push");

        Coupon coupon = new Coupon();
        // A type 2 coupon with value "10" is shown as "¥10", unlike the type 1 coupon above, shown
        // as a discount.
        coupon.couponType = 2;
        coupon.value = "10";
        coupon.desc = "满50可用";
        new CouponsDialog(ld.game, Arrays.asList(coupon), new Named("coupons"));
        dialog = shownDialog();
        RecyclerView list = (RecyclerView) dialog.findViewById(LdSession.id(ld.game, "couponsView"));
        layOut(list);
        assertEquals("¥10", text(list.getChildAt(0), "coupon_value"));
        closeAndExpect(dialog, dismissed, "coupons");
    }

    private static void layOut(View view) {
        // Exact 600 × 800 gives the list a size, so it makes the rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 800);
    }
}
