/*
 * Exercises ChargeActivity, started through SdkApiImpl.startCharge, against the Charge server from
 * ld.standIn. Each test logs in a new user, and open starts a charge for one fixed game order and
 * waits until orderView shows the created bill number. Pay-type rows are then found by their label
 * and clicked, and server state is changed directly to pay bills or seed balance and coupons. The
 * PayCallback given to startCharge appends "state,orderId,goodsId" to paid, and reported polls
 * that list, so every outcome check reads paid. The last two tests drive ChargeNoMoneyView and
 * SimpleOrderQueryStarter directly, without the pay list.
 */
package com.ld.sdk;

import static com.ld.sdk.LdSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.api.PayCallback;
import com.prilalor.charge.ChargeActivity;
import com.prilalor.charge.impl.SimpleOrderQueryStarter;
import com.prilalor.charge.listener.PayCallback2;
import com.prilalor.charge.response.PayResult;
import com.prilalor.charge.ui.ChargeNoMoneyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Account;
import standin.Charge;

/** The charge screen, started as SdkApiImpl.startCharge starts it, against the stand-in charge server. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    private LdSession ld;
    private Account.User user;
    private Charge charge;
    /**
     * Each callback adds one entry; tests compare the whole list where only a single report may
     * arrive.
     */
    private final List<String> paid = new ArrayList<>();

    @Before
    public void login() throws Exception {
        ld = new LdSession();
        charge = ld.standIn.charge();
        user = ld.loginNewUser("pay", "pay1234");
    }

    @After
    public void stop() throws Exception {
        // Clears the property that the WeChat test sets, so receiver export checking does not
        // carry into later tests in the same JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
        ld.stop();
    }

    /** Started as SdkApiImpl.startCharge starts it, for the game's order of this amount (fen). */
    private ChargeActivity open(String fen) throws Exception {
        // Amount is in fen, so "600" is displayed as 6.00.
        LdPayInfo order = new LdPayInfo();
        order.orderId = "cp-order-1";
        order.amount = fen;
        order.productId = "gem60";
        order.productName = "60宝石";
        SdkApiImpl.startCharge(ld.game, "42", "1", "100", "ld_app_secret", user.username, user.uid, order, new PayCallback() {
            public void callback(int state, String orderId, String goodsId, String msg, String data) {
                paid.add(state + "," + orderId + "," + goodsId);
            }
        });
        // startCharge only records the intent on the game's shadow; the activity is built from it
        // here.
        Intent intent = shadowOf(ld.game).getNextStartedActivity();
        final ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                View order = LdSession.view(activity, "orderView");
                // orderView gets text only after the bill is created on the server, so this wait
                // also means the bill exists.
                return order != null && ((TextView) order).getText().length() > 0;
            }
        });
        return activity;
    }

    /**
     * Static helpers take the activity explicitly because several tests hand it in from different
     * places.
     */
    private static RecyclerView list(ChargeActivity activity) {
        return (RecyclerView) LdSession.view(activity, "recyclerView");
    }

    private static String text(View root, ChargeActivity activity, String idName) {
        return ((TextView) root.findViewById(LdSession.id(activity, idName))).getText().toString();
    }

    /** The pay-type row with this label. */
    private static View row(ChargeActivity activity, String label) {
        RecyclerView list = list(activity);
        // Rows exist only after measure and layout, so every lookup lays the list out again at
        // width 600 and height at most 2000.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), activity, "payNameView").equals(label)) {
                return list.getChildAt(i).findViewById(LdSession.id(activity, "payItemLayout"));
            }
        }
        // Reached when no laid-out row carries the label, including rows beyond the 2000-pixel
        // height.
        throw new AssertionError("no row " + label);
    }

    /** Chooses a QR pay type and waits for the QR view. */
    private static void showQr(final ChargeActivity activity, String label) throws Exception {
        row(activity, label).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // timeOutView exists only once the QR view has replaced the pay list.
                return LdSession.view(activity, "timeOutView") != null;
            }
        });
    }

    private Callable<Boolean> reported() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return !paid.isEmpty();
            }
        };
    }

    /**
     * Balance 100 coins cannot cover 600 fen, so the LD pay row is shown with its balance but
     * disabled while Alipay stays enabled; five pay types are listed and no coupon applies.
     */
    @Test
    public void openCreatesTheOrderAndListsThePayTypes() throws Exception {
        charge.setBalance(user.uid, 100);
        ChargeActivity activity = open("600");
        Charge.Bill bill = charge.bill(charge.lastBillNo());
        assertEquals(600, bill.amount);
        View root = activity.getWindow().getDecorView();
        assertEquals(bill.billno, text(root, activity, "orderView"));
        assertEquals("60宝石", text(root, activity, "productNameView"));
        assertEquals("6.00", text(root, activity, "amountView"));
        assertEquals("无", text(root, activity, "couponsView"));
        assertEquals(5, list(activity).getAdapter().getItemCount());
        View ldPay = row(activity, "雷电支付");
        assertEquals("（余额:100雷币）", text((View) ldPay.getParent(), activity, "payDesView"));
        assertFalse(ldPay.isEnabled());
        assertTrue(row(activity, "支付宝支付").isEnabled());
    }

    @Test
    public void qrCodeIsShownExpiresAndRefreshes() throws Exception {
        final ChargeActivity activity = open("600");
        showQr(activity, "微信扫码支付");
        final Charge.Bill bill = charge.bill(charge.lastBillNo());
        String firstUrl = bill.payRef;
        assertTrue(firstUrl.startsWith("http://charge.example/qr/"));
        ImageView qr = (ImageView) LdSession.view(activity, "imageView");
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals(View.GONE, LdSession.view(activity, "qrCodeBeOverdue").getVisibility());

        // Advancing the main looper clock by 125 seconds runs the QR countdown until it reports
        // the code expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals("支付二维码过期", ((TextView) LdSession.view(activity, "timeOutView")).getText().toString());
        assertEquals(View.VISIBLE, LdSession.view(activity, "qrCodeBeOverdue").getVisibility());
        LdSession.view(activity, "refreshView").performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return LdSession.view(activity, "qrCodeBeOverdue").getVisibility() == View.GONE;
            }
        });
        // Refreshing requests a new QR for the same bill, so the bill's payRef changes while
        // nothing is reported to the game.
        assertFalse(firstUrl.equals(bill.payRef));
        assertTrue(paid.isEmpty());
    }

    /**
     * The bill is paid on the server only; the result comes from the activity's own polling,
     * reported as state 0, after which the activity finishes.
     */
    @Test
    public void qrBillPaidOnTheStandInIsFoundByThePollAndReported() throws Exception {
        ChargeActivity activity = open("600");
        showQr(activity, "支付宝扫码支付");
        assertTrue(charge.payQr(charge.lastBillNo()));
        waitUntil(reported(), 1000);
        assertEquals("0,cp-order-1,gem60", paid.get(0));
        assertTrue(activity.isFinishing());
    }

    /**
     * Closing after payment must yield the success report and nothing else, and the bill must not
     * be cancelled on the server.
     */
    @Test
    public void closingAfterTheBillWasPaidReportsNoCancel() throws Exception {
        ChargeActivity activity = open("600");
        showQr(activity, "微信扫码支付");
        charge.payQr(charge.lastBillNo());
        LdSession.view(activity, "nav_left_text").performClick();
        waitUntil(reported());
        assertEquals(Arrays.asList("0,cp-order-1,gem60"), paid);
        assertFalse(charge.bill(charge.lastBillNo()).cancelled);
    }

    @Test
    public void wechatAppHandsOffToThePluginAndItsBroadcastReachesTheGame() throws Exception {
        // Makes Robolectric check export flags on receiver registration, so the pay screen's
        // result receiver must register with them.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        ChargeActivity activity = open("600");
        row(activity, "微信支付").performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && next.getComponent() != null;
            }
        });
        Intent handOff = shadowOf(activity).getNextStartedActivity();
        // WeChat app payment hands off to ChargeProxyActivity with chargeType wxAppPayment instead
        // of showing a QR.
        assertEquals("com.prilalor.charge.plugin.ChargeProxyActivity", handOff.getComponent().getClassName());
        assertEquals("wxAppPayment", handOff.getStringExtra("chargeType"));
        charge.payWechat(charge.lastBillNo());
        // The code 0 broadcast stands for the WeChat result; the screen then confirms with the
        // server and reports success.
        activity.sendBroadcast(new Intent("com.wx.charge.result").putExtra("code", 0));
        waitUntil(reported());
        assertEquals("0,cp-order-1,gem60", paid.get(0));
    }

    /**
     * With this coupon the shown amount drops to "0" and the coupon-pay button appears; tapping it
     * pays the bill with no pay-type row.
     */
    @Test
    public void couponCoveringThePriceIsPaidByCouponOrder() throws Exception {
        charge.addCoupon(user.uid, 4, "0,1000", "10元代金券");
        ChargeActivity activity = open("600");
        View root = activity.getWindow().getDecorView();
        View payByCoupon = root.findViewById(LdSession.id(activity, "cashcoupon_pay"));
        assertEquals(View.VISIBLE, payByCoupon.getVisibility());
        assertEquals("0", text(root, activity, "amountView"));
        payByCoupon.performClick();
        waitUntil(reported(), 500);
        assertEquals("0,cp-order-1,gem60", paid.get(0));
        assertTrue(charge.bill(charge.lastBillNo()).paid);
    }

    /**
     * The coupon giving the lower price is preselected, 6.00 down to 3.00; the chooser has three
     * entries, and picking the last drops the coupon, restoring 6.00.
     */
    @Test
    public void cheapestCouponIsChosenAndCanBeDropped() throws Exception {
        charge.addCoupon(user.uid, 2, "0,100", "1元券");
        charge.addCoupon(user.uid, 2, "500,300", "3元券");
        ChargeActivity activity = open("600");
        View root = activity.getWindow().getDecorView();
        assertEquals("3.00", text(root, activity, "amountView"));
        assertEquals("6.00", text(root, activity, "oldAmountView"));
        root.findViewById(LdSession.id(activity, "couponsClickView")).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(2);
        assertEquals("6.00", text(root, activity, "amountView"));
        assertEquals("2张优惠券可用", text(root, activity, "couponsView"));
    }

    @Test
    public void amountViewHandsAChosenAmountOnWhenConfirmed() throws Exception {
        final List<String> confirmed = new ArrayList<>();
        ChargeActivity activity = open("600");
        // Built directly with a confirm listener; the tag 3 button selects 30, and kkk_agree
        // confirms, calling the listener once.
        ChargeNoMoneyView amounts = new ChargeNoMoneyView(activity, new View.OnClickListener() {
            public void onClick(View view) {
                confirmed.add("confirmed");
            }
        });
        amounts.findViewWithTag(3).performClick();
        amounts.findViewById(LdSession.id(activity, "kkk_agree")).performClick();
        assertEquals("30", amounts.getMoney());
        assertEquals(Arrays.asList("confirmed"), confirmed);
    }

    @Test
    public void orderSignedWithAnotherSecretIsRefused() throws Exception {
        // The server's secret no longer matches "ld_app_secret", so the signed order is refused
        // and the game gets state -1.
        charge.setSecret("another_secret");
        LdPayInfo order = new LdPayInfo();
        order.orderId = "cp-order-2";
        order.amount = "600";
        order.productName = "60宝石";
        SdkApiImpl.startCharge(ld.game, "42", "1", "100", "ld_app_secret", user.username, user.uid, order, new PayCallback() {
            public void callback(int state, String orderId, String goodsId, String msg, String data) {
                paid.add(state + "," + orderId);
            }
        });
        Robolectric.buildActivity(ChargeActivity.class, shadowOf(ld.game).getNextStartedActivity()).setup();
        waitUntil(reported());
        assertEquals("-1,cp-order-2", paid.get(0));
    }

    @Test
    public void pollGivesUpOnABillThatIsNeverPaid() throws Exception {
        // A result parsed by hand as accepted for a bill the server never has paid; the starter
        // polls it and must end in onFailed alone within the 1000 wait.
        PayResult accepted = PayResult.parse("<ldmnq><status>1</status><billno>B-unknown</billno><out_order_id></out_order_id><msg>ok</msg></ldmnq>");
        final List<String> outcome = new ArrayList<>();
        new SimpleOrderQueryStarter(ld.game, "42", accepted, new PayCallback2() {
            public void onPaid() {
                outcome.add("paid");
            }
            public void onFailed() {
                outcome.add("gave up");
            }
            public void onSuccess(String msg) {
            }
            public void onError(String msg) {
                outcome.add("error");
            }
            public void onResult(String url, int type) {
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !outcome.isEmpty();
            }
        }, 1000);
        assertEquals(Arrays.asList("gave up"), outcome);
    }
}
