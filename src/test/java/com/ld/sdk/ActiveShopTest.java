/*
 * Drives the SDK's active-center pages in ActiveTaskActivity under Robolectric against the
 * account, user-center and charge servers that LdSession provides. Each test logs a fresh account
 * in, seeds server-side state such as points, coin balance, VIP level or saved address, and then
 * opens one numbered launcher page through open. It then clicks through views, dialogs and list
 * rows and checks both the screen text and the server records. The helpers text, type, click,
 * dialog and row all resolve view ids by name through the activity field, so open must run before
 * any of them.
 */
package com.ld.sdk;

import static com.ld.sdk.LdSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ld.sdk.active.ActiveTaskActivity;
import com.ld.sdk.active.PageManager;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;
import com.prilalor.charge.ChargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.Account;
import standin.Charge;
import standin.UserCenter;

/** The active center's wallet, point shop, WZRY coupons, VIP and notice pages, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class ActiveShopTest {
    /**
     * Created fresh for each test in login and shut down in stop, so no session state carries
     * between tests.
     */
    private LdSession ld;
    private Account.User user;
    private UserCenter center;
    /**
     * Set only by open; the id helpers read through it, so calling them before open fails on a
     * null activity.
     */
    private ActiveTaskActivity activity;

    @Before
    public void login() throws Exception {
        ld = new LdSession();
        center = ld.standIn.userCenter();
        // The suffix is nanoTime modulo one million, at most six digits; for example a reading
        // ending in 7123456 gives "shop123456", so each test registers a different account name in
        // practice.
        String name = "shop" + (System.nanoTime() % 1000000);
        user = ld.server().addAccount(name, "shop1234", "");
        ld.login(name, "shop1234");
        // Login completes asynchronously, so the test waits for the first login result before any
        // page is opened.
        waitUntil(() -> !ld.results.isEmpty());
    }

    @After
    public void stop() throws Exception {
        ld.stop();
    }

    /**
     * Gives the account a phone number and a nickname; without both, picking a recharge amount
     * opens the perfect_user_data form instead of the pay confirmation, as
     * perfectUserDataDialogSetsNicknameAndPhone shows.
     */
    private void completeProfile() {
        user.phone = "13900000001";
        center.player(user.uid).nickname = "雷电玩家";
    }

    /** Opens the active center on this page as SdkApiImpl.startActiveTask does, waits for its title; returns the screen. */
    private View open(int page, String title) throws Exception {
        Bundle launch = new Bundle();
        launch.putInt(PageManager.TAG_LAUNCHER_PAGE_ID_INT, page);
        // startActiveTask only records a started intent on ld.game; the next line takes that
        // intent from the game's shadow and builds the activity from it by hand.
        SdkApiImpl.startActiveTask(ld.game, "42", "1", "100", "ld_app_secret", user.username, user.uid, user.token, launch);
        activity = Robolectric.buildActivity(ActiveTaskActivity.class, shadowOf(ld.game).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The title changes to the page's own title only once that page has loaded, which shows
        // the launcher page id was honoured.
        waitUntil(() -> title.equals(text(screen, "active_title_tv")));
        // Runs any work still posted to the main looper after the title appears, so later reads
        // see a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private String text(View root, String idName) {
        return ((TextView) root.findViewById(LdSession.id(activity, idName))).getText().toString();
    }

    private void type(View root, String idName, String text) {
        LdSession.type(root, activity, idName, text);
    }

    private void click(View root, String idName) {
        LdSession.click(root, activity, idName);
    }

    /** The latest dialog once it shows a view of this id. */
    private View dialog(String idName) throws Exception {
        // Only the latest dialog is checked, so after a second dialog opens an earlier one can no
        // longer be found here; the wait is bounded by the 500 limit.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(LdSession.id(activity, idName)) != null;
        }, 500);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void toast(String text) throws Exception {
        // String.valueOf turns a null latest toast into the text "null", so polling before any
        // toast appears does not throw.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    /** The row at this position of the list once it has one, laid out as the screen lays it out. */
    private View row(View root, String listId, int position) throws Exception {
        RecyclerView list = (RecyclerView) root.findViewById(LdSession.id(activity, listId));
        waitUntil(() -> {
            // Measuring and laying the list out again on every poll is what creates child rows
            // once adapter data arrives; width is exactly 600 and height at most 3000.
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 600, 3000);
            return list.getChildCount() > position;
        });
        // Child index equals adapter position only while the list is unscrolled and rows up to
        // this position fit in the 3000-pixel height.
        return list.getChildAt(position);
    }

    /**
     * Balance 50 plus the first amount row (100 coins for 1.00 yuan) gives 150 after the WeChat
     * payment, both on screen and on the charge server.
     */
    @Test
    public void coinWalletRechargesThroughThePayScreenAndLogsIt() throws Exception {
        Charge charge = ld.standIn.charge();
        charge.setBalance(user.uid, 50);
        completeProfile();
        View page = open(3, "我的雷币");
        assertEquals("50", text(page, "current_ldb_number_tv"));
        assertEquals("600雷币", text(row(page, "recharge_amount_recycler", 1), "ldb_amount_tv"));
        row(page, "recharge_amount_recycler", 0).performClick();
        assertEquals("您选择充值 100 雷币，需支付 1.00 元", text(dialog("exchange_btn"), "exchange_data_tv"));
        click(dialog("exchange_btn"), "exchange_btn");

        // The confirm button starts ChargeActivity from the active center, so its intent is taken
        // from this activity's shadow rather than the game's.
        ChargeActivity pay = Robolectric.buildActivity(ChargeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View payScreen = pay.getWindow().getDecorView();
        waitUntil(() -> payScreen.findViewById(LdSession.id(activity, "orderView")) != null && text(payScreen, "orderView").length() > 0);
        // Scans pay rows from position 0 until the label is WeChat Pay; if no row ever has that
        // label, row keeps waiting for a position that never appears.
        int wechat = 0;
        while (!text(row(payScreen, "recyclerView", wechat), "payNameView").equals("微信支付")) {
            wechat++;
        }
        click(row(payScreen, "recyclerView", wechat), "payItemLayout");
        // Choosing WeChat Pay starts a further activity; waiting for it ensures the bill exists
        // before its amount is read.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(100, charge.bill(charge.lastBillNo()).amount);
        assertTrue(charge.payWechat(charge.lastBillNo()));
        // A result broadcast with code 0 is what reports the WeChat payment back to the pay
        // screen.
        pay.sendBroadcast(new Intent("com.wx.charge.result").putExtra("code", 0));
        assertEquals("您已成功充值 100 雷币", text(dialog("exchange_btn"), "exchange_data_tv"));
        assertEquals("150", text(page, "current_ldb_number_tv"));
        assertEquals(150, charge.balance(user.uid));

        click(page, "ldb_details_btn");
        // The coin log dialog reuses the integral_details_recycler id of the points log, so the
        // same row helper reads it.
        View log = row(dialog("integral_details_recycler"), "integral_details_recycler", 0);
        assertEquals("充值雷币", text(log, "integral_details_name_tv"));
        assertEquals("+ 100", text(log, "integral_details_number_tv"));
    }

    @Test
    public void qqIsBoundOnceAndCannotBeChanged() throws Exception {
        View page = open(4, "我的积分");
        assertEquals("去绑定", text(page, "binding_qq_number_tv"));
        bindQq(page, "123456");
        toast("绑定成功");
        assertEquals("123456", text(page, "binding_qq_number_tv"));
        assertEquals("123456", center.player(user.uid).qq);
        // After binding, the same button shows a refusal toast instead of opening the bind dialog.
        click(page, "binding_qq_state_btn");
        toast("已绑定的QQ号暂不支持修改");
    }

    @Test
    public void deliveryAddressRefusesABadPhoneAndShowsTheSavedOne() throws Exception {
        View page = open(4, "我的积分");
        click(page, "add_news_delivery_address_layout");
        View form = dialog("delivery_address_details_btn");
        type(form, "delivery_name_et", "张三");
        type(form, "delivery_phone_number_et", "1380013");
        type(form, "delivery_address_details_tv", "北京市海淀区1号");
        click(form, "delivery_address_details_btn");
        toast("联系电话格式不正确！");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        type(form, "delivery_phone_number_et", "13800138000");
        click(form, "delivery_address_details_btn");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("北京市海淀区1号  (张三收)  13800138000", text(page, "show_delivery_address_tv"));
        assertEquals(View.VISIBLE, page.findViewById(LdSession.id(activity, "modify_delivery_address_layout")).getVisibility());
    }

    /**
     * Writes the delivery address the points page reads from preferences; the &, = and # in the
     * address are checked later to reach the exchange log unchanged.
     */
    private void saveAddress() {
        PreferenceHelper.getInstance().putString(ld.game, "delivery_name", "张三");
        PreferenceHelper.getInstance().putString(ld.game, "delivery_phone_number", "13800138000");
        PreferenceHelper.getInstance().putString(ld.game, "delivery_address", "北京市海淀区1号 A&B座=3#");
    }

    /**
     * With 600 points the second goods row is refused locally and the first costs 500, leaving 600
     * - 500 = 100.
     */
    @Test
    public void goodsAreExchangedForPointsAndLogged() throws Exception {
        completeProfile();
        saveAddress();
        center.setPoints(user.uid, 600);
        View page = open(4, "我的积分");
        assertEquals("600", text(page, "current_integral_number_tv"));
        row(page, "redeem_recycler", 1).performClick();
        toast("积分不足");
        row(page, "redeem_recycler", 0).performClick();
        click(dialog("exchange_btn"), "exchange_btn");
        assertTrue(text(dialog("exchange_btn"), "exchange_data_tv").startsWith("兑换成功！本次兑换消耗 500 积分"));
        assertEquals(100, center.points(user.uid));
        assertEquals("100", text(page, "current_integral_number_tv"));

        click(page, "integral_details_btn");
        View log = row(dialog("integral_details_recycler"), "integral_details_recycler", 0);
        assertEquals("兑换雷电定制鼠标垫（寄往 张三 13800138000 北京市海淀区1号 A&B座=3#）", text(log, "integral_details_name_tv"));
        assertEquals("-500", text(log, "integral_details_number_tv"));
    }

    @Test
    public void exchangeRefusedByTheServerShowsItsMessage() throws Exception {
        completeProfile();
        saveAddress();
        center.setPoints(user.uid, 600);
        View page = open(4, "我的积分");
        // Points are lowered on the server after the page has shown 600, so the client lets the
        // exchange through and the server refuses it.
        center.setPoints(user.uid, 100);
        row(page, "redeem_recycler", 0).performClick();
        click(dialog("exchange_btn"), "exchange_btn");
        toast("积分不足");
        assertEquals(100, center.points(user.uid));
        // The page keeps its old 600 because a refused exchange does not refresh the shown points.
        assertEquals("600", text(page, "current_integral_number_tv"));
    }

    @Test
    public void wzryCouponsArePaidByQrCodeAndDelivered() throws Exception {
        completeProfile();
        View page = open(8, "王者荣耀点券兑换");
        type(page, "input_wzry_recharge_qq_et", "12345678");
        click(page, "region_layout");
        View regions = dialog("wzry_select_region_recycler");
        // The third region row is shown as its label on the page and stored on the order as region
        // "3".
        row(regions, "wzry_select_region_recycler", 2).performClick();
        assertEquals("微信安卓", text(page, "region_show_tv"));
        assertEquals("12345678", text(page, "wzry_recharge_qq_number_tv"));

        row(page, "redeem_recycler", 0).performClick();
        View confirm = dialog("wzry_alipay_exchange");
        assertEquals("王者荣耀充值60点券", text(confirm, "wzry_commodity_details"));
        assertEquals("5.50元", text(confirm, "wzry_price"));
        click(confirm, "wzry_alipay_exchange");
        View qr = dialog("pay_qrcode_img");
        UserCenter.Order order = center.order(center.lastOrderNo());
        assertEquals("3", order.region);
        // The QR image in the dialog must decode to exactly the order's codeUrl.
        assertEquals(order.codeUrl, decode(((BitmapDrawable) ((ImageView) qr.findViewById(LdSession.id(activity, "pay_qrcode_img"))).getDrawable()).getBitmap()));
        // Marking the order paid on the server side is what moves the dialog to its success text
        // and delivers the coupons.
        assertTrue(center.payOrder(order.billno));
        assertTrue(text(dialog("exchange_btn"), "exchange_data_tv").startsWith("充值成功！"));
        assertTrue(order.delivered);
    }

    private static String decode(Bitmap qr) throws Exception {
        // getPixels copies ARGB ints row by row with stride equal to the width, the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // PURE_BARCODE tells the reader the bitmap holds only an unrotated code with no
        // surroundings, which fits a generated image.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void vipPageShowsTheGradesAndTheVip5Service() throws Exception {
        // VIP level 5 is what makes vip_pn_layout visible and the first grade row read VIP5.
        user.vipLevel = "5";
        View page = open(6, "VIP");
        assertEquals("VIP说明", text(page, "growth_system_introduce_tv"));
        WebView rules = (WebView) page.findViewById(LdSession.id(activity, "growth_system_introduce_content_tv"));
        // The rules text reaches the WebView through loadDataWithBaseURL, so its shadow records
        // the exact HTML.
        assertEquals("<p>累计充值即可升级VIP。</p>", shadowOf(rules).getLastLoadDataWithBaseURL().data);
        assertEquals("VIP5", text(row(page, "vip_grade_recycler", 0), "vip_grade_instructions_tv"));
        assertEquals(View.VISIBLE, page.findViewById(LdSession.id(activity, "vip_pn_layout")).getVisibility());
        assertEquals("VIP专属客服", text(page, "vip5_growth_system_introduce_tv"));
    }

    @Test
    public void noticePageShowsTheBulletin() throws Exception {
        View page = open(9, "公告");
        WebView notice = (WebView) page.findViewById(LdSession.id(activity, "bulletinContent"));
        assertEquals("<p>每日签到、完成任务即可获得积分和雷币。</p>", shadowOf(notice).getLastLoadDataWithBaseURL().data);
    }

    /**
     * With no phone or nickname set, the first recharge row opens the profile form; after it
     * succeeds, the same row reaches the pay confirmation.
     */
    @Test
    public void perfectUserDataDialogSetsNicknameAndPhone() throws Exception {
        View page = open(3, "我的雷币");
        row(page, "recharge_amount_recycler", 0).performClick();
        View form = dialog("perfect_user_data_btn");
        type(form, "user_name_tv", "雷电玩家");
        type(form, "user_phone_number_tv", "13900000099");
        click(form, "verification_code_btn");
        // The verification code is sent asynchronously, so the test waits until the account server
        // has recorded one for this number.
        waitUntil(() -> ld.server().lastCode("13900000099") != null);
        type(form, "verification_code_et", ld.server().lastCode("13900000099"));
        click(form, "perfect_user_data_btn");
        toast("完善资料成功！");
        assertEquals("13900000099", user.phone);
        assertEquals("雷电玩家", center.player(user.uid).nickname);
        row(page, "recharge_amount_recycler", 0).performClick();
        assertEquals("您选择充值 100 雷币，需支付 1.00 元", text(dialog("exchange_btn"), "exchange_data_tv"));
    }

    /** Opens the QQ binding dialog from the points page and binds this number, typed twice. */
    private void bindQq(View page, String qq) throws Exception {
        // The bind dialog takes the number in both qq_tv and double_confirm.
        click(page, "binding_qq_state_btn");
        View bind = dialog("binding_qq_btn");
        type(bind, "qq_tv", qq);
        type(bind, "double_confirm", qq);
        click(bind, "binding_qq_btn");
    }

    /**
     * The server refuses a number with a leading zero; the label stays unbound and the button
     * opens the bind dialog again, which dialog would fail to find otherwise.
     */
    @Test
    public void qqRefusedByTheServerIsNotTakenAsBound() throws Exception {
        View page = open(4, "我的积分");
        bindQq(page, "012345");
        toast("QQ号格式错误");
        assertEquals("去绑定", text(page, "binding_qq_number_tv"));
        click(page, "binding_qq_state_btn");
        dialog("binding_qq_btn");
    }

    @Test
    public void nicknameTypedOverItsWholeTextAtTheLengthLimitIsKept() throws Exception {
        View page = open(3, "我的雷币");
        row(page, "recharge_amount_recycler", 0).performClick();
        EditText name = (EditText) dialog("perfect_user_data_btn").findViewById(LdSession.id(activity, "user_name_tv"));
        // Fills the field with a 14-character name, then replaces the whole text in one edit; the
        // replacement must be kept rather than dropped by whatever limits the field.
        name.setText("ldplayer123456");
        name.getText().replace(0, name.length(), "雷电玩家");
        assertEquals("雷电玩家", name.getText().toString());
    }
}
