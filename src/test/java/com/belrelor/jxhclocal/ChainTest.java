/*
 * Runs each bridge method on the "quick" JsInterface end to end through the LD SDK against a fresh
 * StandIn, with no plugin override. Each test checks the JavaScript the app evaluates back on the
 * page and the state the StandIn recorded. start() grants all permissions, sets up MainActivity
 * and adds a new account for the test; stop() shuts the StandIn down. login() is the prerequisite
 * for most tests: it makes the bridge login call, drives the LD LoginActivity by typing into its
 * fields and waits for onLoginSuccess. Replies come from network threads, so results are awaited
 * by polling with LdSession.waitUntil rather than read at once.
 */
package com.belrelor.jxhclocal;

import static com.ld.sdk.LdSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belrelor.downlocal.DownlocalSdk;
import com.ld.sdk.LdService;
import com.ld.sdk.LdSession;
import com.ld.sdk.LoginActivity;
import com.zenvoza.usdk.runtime.SdkRuntime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import standin.Account;
import standin.StandIn;

/** Every bridge call end to end: the page's calls on `quick`, down to the LD SDK and the stand-in servers, and back. */
@RunWith(RobolectricTestRunner.class)
public class ChainTest {
    private StandIn standIn;
    private MainActivity game;
    private JsInterface quick;
    private ShadowWebView page;
    private Account.User user;

    @Before
    public void start() throws Exception {
        standIn = LdSession.freshProcess();
        // With the plugin cleared, SdkRuntime uses the LD plugin path that these tests go through,
        // instead of any plugin set earlier in the process.
        SdkRuntime.setSdkPlugin(null);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                DownlocalSdk.getAllPermissions(Robolectric.buildActivity(MainActivity.class).get()));
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = shadowOf(DownlocalSdk.getWebView());
        quick = (JsInterface) page.getJavascriptInterface("quick");
        // nanoTime modulo 100000 gives a suffix from 0 to 99999, so account names seldom repeat
        // between tests. The password here must match the one login() types.
        user = standIn.account().addAccount("chain" + (System.nanoTime() % 100000), "chain12", "");
    }

    @After
    public void stop() throws Exception {
        standIn.stop();
    }

    /**
     * Matches by prefix only, so arguments can be checked separately. String.valueOf turns a
     * missing evaluation into "null", so the check is false rather than throwing before the page
     * has received any call.
     */
    private Callable<Boolean> pageGot(final String call) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(page.getLastEvaluatedJavascript()).startsWith("javascript:" + call);
            }
        };
    }

    /** The page asks for login; the user logs in on the LD login screen. */
    private void login() throws Exception {
        quick.login();
        LdService.autoLoginPending = false;
        // peek leaves the intent in place, so getNextStartedActivity below can still take it and
        // check where it points.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(game).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The activity is built from the captured intent so it receives whatever extras the SDK
        // put on it.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View root = screen.getWindow().getDecorView();
        LdSession.type(root, screen, "login_account_username", user.username);
        LdSession.type(root, screen, "login_account_password", "chain12");
        LdSession.click(root, screen, "login_account_login");
        // Success is judged by what the page receives, not by LoginActivity closing.
        waitUntil(pageGot("onLoginSuccess("));
    }

    @Test
    public void loginReachesThePageWithTheUserAndShowsTheFloatBall() throws Exception {
        login();
        String js = page.getLastEvaluatedJavascript();
        // The user data is embedded as a quoted string inside the JavaScript call, so its JSON
        // quotes arrive backslash-escaped: for example \"userId\":\"<uid>\".
        assertTrue(js, js.contains("\\\"userId\\\":\\\"" + user.uid + "\\\""));
        assertTrue(js, js.contains("\\\"token\\\":\\\"" + user.token + "\\\""));
        assertTrue(js, js.contains("\\\"channelId\\\":\\\"129\\\""));
        assertEquals(View.VISIBLE, LdSession.view(game, "ld_flying_ball").getVisibility());
    }

    @Test
    public void logoutReachesThePageAndHidesTheFloatBall() throws Exception {
        assertTrue(SdkRuntime.isInitialized());
        login();
        assertTrue(LdService.isInit);
        quick.logout();
        waitUntil(pageGot("onLogout(0)"));
        // A float ball that was never inflated counts as hidden, just like one set to GONE.
        assertEquals(View.GONE, LdSession.view(game, "ld_flying_ball") == null ? View.GONE : LdSession.view(game, "ld_flying_ball").getVisibility());
    }

    @Test
    public void roleReportsReachEnterGame() throws Exception {
        login();
        // The role fields must reach the StandIn's enter-game record under other keys, as the
        // asserts below show: roleId as roleid, roleLevel as level and profession as roletype.
        quick.reportNewRoleData("{\"zoneId\":\"s1\",\"zoneName\":\"一区\",\"roleName\":\"勇者\",\"roleId\":\"r9\",\"roleLevel\":\"12\","
                + "\"vip\":\"1\",\"balance\":\"300\",\"partyName\":\"公会\",\"roleCTime\":\"0\",\"partyId\":\"p1\",\"gender\":\"m\","
                + "\"Power\":\"100\",\"professionId\":\"2\",\"profession\":\"法师\"}");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.account().lastRole(user.uid) != null;
            }
        });
        assertEquals("r9", standIn.account().lastRole(user.uid).get("roleid"));
        assertEquals("12", standIn.account().lastRole(user.uid).get("level"));
        assertEquals("法师", standIn.account().lastRole(user.uid).get("roletype"));
    }

    /**
     * Makes a bridge pay call for one item at the given price, runs the main looper, and opens the
     * charge screen from the intent it started. It then waits until the order view has text,
     * meaning the bill has come back. Every caller passes 6 yuan in a different notation, and each
     * must produce a bill of 600 fen.
     */
    private com.prilalor.charge.ChargeActivity pay(String price) throws Exception {
        quick.pay("{\"zoneId\":\"s1\",\"zoneName\":\"一区\",\"roleId\":\"r9\",\"roleName\":\"勇者\",\"roleLevel\":\"12\",\"vip\":\"1\","
                + "\"balance\":\"300\",\"partyName\":\"公会\"}", "{\"orderID\":\"game-order-7\",\"name\":\"60宝石\",\"count\":1,\"price\":"
                + price + ",\"rechargeId\":\"gem60\",\"param\":\"x\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        final com.prilalor.charge.ChargeActivity charge = Robolectric.buildActivity(com.prilalor.charge.ChargeActivity.class, next).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                View order = LdSession.view(charge, "orderView");
                return order != null && ((android.widget.TextView) order).getText().length() > 0;
            }
        });
        assertEquals(600, standIn.charge().bill(standIn.charge().lastBillNo()).amount);
        return charge;
    }

    /**
     * A RecyclerView has no child rows until it is measured and laid out, so it is laid out 600
     * wide and up to 2000 high before searching. It returns the clickable layout of the row whose
     * name label matches; if no row matches, it fails with the label.
     */
    private static View payRow(com.prilalor.charge.ChargeActivity charge, String label) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) LdSession.view(charge, "recyclerView");
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((android.widget.TextView) row.findViewById(LdSession.id(charge, "payNameView"))).getText().toString().equals(label)) {
                return row.findViewById(LdSession.id(charge, "payItemLayout"));
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void payReportsSuccessFailureAndCancelToThePage() throws Exception {
        login();
        // With a balance of 1000, the first pay method, which pays from this balance, must leave
        // 1000 − 600 = 400.
        standIn.charge().setBalance(user.uid, 1000);
        payRow(pay("6.0"), "雷电支付").performClick();
        waitUntil(pageGot("onPaySuccess(\"game-order-7\")"), 500);
        assertTrue(standIn.charge().bill(standIn.charge().lastBillNo()).paid);
        assertEquals(400, standIn.charge().balance(user.uid));
        // The second method must end in onPayFailed and leave its bill unpaid.
        payRow(pay("6.00"), "支付宝支付").performClick();
        waitUntil(pageGot("onPayFailed("));
        assertTrue(!standIn.charge().bill(standIn.charge().lastBillNo()).paid);
        // Leaving the charge screen by its left navigation text must give onPayCancel with the
        // game's own order ID, and the StandIn's bill is later marked cancelled.
        LdSession.view(pay("6"), "nav_left_text").performClick();
        waitUntil(pageGot("onPayCancel(\"game-order-7\")"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.charge().bill(standIn.charge().lastBillNo()).cancelled;
            }
        });
    }

    @Test
    public void exitDialogEndsTheAppOrReturnsToTheGame() throws Exception {
        login();
        // The back key shows a tips dialog; closing it must leave the game running.
        game.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        android.app.Dialog tips = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tips.findViewById(LdSession.id(game, "kkk_dialog_close")).performClick();
        assertTrue(!game.isFinishing());
        quick.exit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Catches the app's call to System.exit without ending the test JVM. checkPermission is
        // left empty so installing this manager blocks nothing else, and checkExit records the
        // status, then throws to stop the exit. The old manager is put back in finally. exitStatus
        // starts at −1, so the assertion fails if exit was never called.
        SecurityManager before = System.getSecurityManager();
        final int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission perm) {
            }

            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(LdSession.id(game, "exit")).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
    }

    @Test
    public void activeCenterOpensForTheLoggedInUser() throws Exception {
        login();
        // Opening the active center after login must pass the logged-in uid and token, with
        // channel "100", as extras on the started intent.
        com.ld.sdk.PrilaLorManger.getInstance().showActiveView(game, null);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(com.ld.sdk.active.ActiveTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.uid, next.getStringExtra("uid"));
        assertEquals(user.token, next.getStringExtra("token"));
        assertEquals("100", next.getStringExtra("sunChannelId"));
    }

    @Test
    public void loginFromTheActiveCenterReachesThePage() throws Exception {
        login();
        quick.logout();
        waitUntil(pageGot("onLogout(0)"));
        com.ld.sdk.PrilaLorManger.getInstance().showActiveView(game, null);
        final com.ld.sdk.active.ActiveTaskActivity center = Robolectric.buildActivity(com.ld.sdk.active.ActiveTaskActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return LdSession.view(center, "not_login_layout").getVisibility() == View.VISIBLE;
            }
        });
        // The not-logged-in entry, shown after logout, starts LoginActivity. Logging in there must
        // reach the page as onLoginSuccess, and must also update the open center: it hides the
        // entry and puts the new uid on its intent.
        LdSession.view(center, "not_login_layout").performClick();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        LdSession.type(root, screen, "login_account_username", user.username);
        LdSession.type(root, screen, "login_account_password", "chain12");
        LdSession.click(root, screen, "login_account_login");
        waitUntil(pageGot("onLoginSuccess("));
        assertTrue(page.getLastEvaluatedJavascript().contains("\\\"userId\\\":\\\"" + user.uid + "\\\""));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return LdSession.view(center, "not_login_layout").getVisibility() == View.GONE
                        && user.uid.equals(center.getIntent().getStringExtra("uid"));
            }
        });
    }

    @Test
    public void postLoginNoticesComeInTheirOrderOnce() throws Exception {
        // Seeds every kind of post-login notice: a push notice, a verify-ID setting, a VIP notice
        // and a coupon. Resetting isInit makes this login begin from an uninitialised SDK.
        standIn.account().pushNotice = "新服开启";
        standIn.account().setVerifyID(user.username, 2);
        user.vipNotice = "尊贵的VIP玩家";
        standIn.charge().addCoupon(user.uid, 2, "0,100", "1元券");
        LdService.isInit = false;
        quick.login();
        LdService.autoLoginPending = false;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(game).peekNextStartedActivity() != null;
            }
        });
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        LdSession.type(root, screen, "login_account_username", user.username);
        LdSession.type(root, screen, "login_account_password", "chain12");
        LdSession.click(root, screen, "login_account_login");
        // The dialogs must appear one at a time in this order, each identified by a view inside
        // it. Each is closed by its close image, and idle() lets the close run before the next
        // dialog is waited for.
        String[] order = {"ld_login_account_verify_name", "announcement_qq_tv", "msg_tv", "announcement_http", "couponsView"};
        for (final String shown : order) {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    return d != null && d.isShowing() && d.findViewById(LdSession.id(game, shown)) != null
                            && d.findViewById(LdSession.id(game, shown)).getVisibility() == View.VISIBLE;
                }
            });
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(LdSession.id(game, "close_dialog_img")).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        waitUntil(pageGot("onLoginSuccess("));
        // After logout and a second login, exactly one more dialog is shown, so the notices above
        // do not come back.
        int shownBefore = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        quick.logout();
        login();
        assertEquals(shownBefore + 1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }
}
