/*
 * Drives the LoginActivity screens by typing into and clicking views looked up by resource id
 * name, against accounts created on the StandIn server. Each test checks the toasts shown, the
 * line that reaches ld.results, and the state left on the server or in LdService. A new LdSession
 * is built before each test and stopped after it, so SDK singletons and server data do not carry
 * over between tests. Tests that change a server setting the SDK reads at init call ld.init()
 * before opening the screen. Most flows first try a wrong input and expect a toast with no result,
 * then the right input and result code 0.
 */
package com.ld.sdk;

import static com.ld.sdk.LdSession.click;
import static com.ld.sdk.LdSession.type;
import static com.ld.sdk.LdSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountStore;
import com.ld.sdk.account.data.NameValue;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.account.db.AccountDatabase;
import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import com.ss.android.common.applog.TeaAgent;

import standin.Account;

/** The LD login screens, started as SdkApiImpl.doLogin starts them, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LdSession ld;

    @Before
    public void init() throws Exception {
        ld = new LdSession();
        // The session's init must have reported code 0 and marked the service initialised before
        // any test runs.
        assertEquals(0, ld.initCode);
        assertTrue(LdService.isInit);
    }

    @After
    public void stop() throws Exception {
        ld.stop();
    }

    private static String unique(String prefix) {
        // Same six-digit nanoTime suffix as LdSession.loginNewUser, so names rarely repeat across
        // tests.
        return prefix + (System.nanoTime() % 1000000);
    }

    private Callable<Boolean> reported() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return !ld.results.isEmpty();
            }
        };
    }

    private Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns the null returned before any toast into "null", so contains
                // never throws while polling.
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
            }
        };
    }

    @Test
    public void accountLoginRefusesAWrongPasswordThenSavesTheAccount() throws Exception {
        String name = unique("hero");
        Account.User user = ld.server().addAccount(name, "secret1", "");
        LoginActivity login = ld.openLogin();
        View root = login.getWindow().getDecorView();

        type(root, login, "login_account_username", name);
        type(root, login, "login_account_password", "wrong99");
        click(root, login, "login_account_login");
        waitUntil(toast("密码错误"));
        // A refused password keeps the login screen open.
        assertFalse(login.isFinishing());

        type(root, login, "login_account_password", "secret1");
        click(root, login, "login_account_login");
        waitUntil(reported());
        // Result lines read "code,uid,username,token"; here 0 is success and the uid and token are
        // the ones the server issued at addAccount.
        assertEquals("0," + user.uid + "," + name + "," + user.token, ld.results.get(0));
        assertTrue(login.isFinishing());
        assertTrue(LdService.loggedIn);

        // Saving the account is polled for because it is not assumed to be done when the result is
        // reported; the null check covers a list that has not been saved yet.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List saved = AccountStore.getInstance().loadUserList();
                return saved != null && ((NameValue) saved.get(0)).name.equals(name);
            }
        });
        // The account must also have reached AccountDatabase, not only the store's list.
        assertEquals(name, AccountDatabase.getInstance(login).loadAll()[0].userName);
    }

    private View root(LoginActivity login) {
        return login.getWindow().getDecorView();
    }

    /**
     * After a registration a reminder screen appears. This helper waits for its enter button,
     * checks that the shown text contains the password, clicks it and waits for the result.
     */
    private void enterGameFromReminder(LoginActivity login, String password) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return LdSession.view(login, "remember_enter_game") != null;
            }
        });
        String shown = ((TextView) LdSession.view(login, "remember_account_tv")).getText().toString();
        assertTrue(shown, shown.contains("密码: " + password));
        click(root(login), login, "remember_enter_game");
        waitUntil(reported());
    }

    @Test
    public void quickRegisterLogsTheServersNewAccountIn() throws Exception {
        // The quick-register setting is set on the server before ld.init() so the SDK's init sees
        // it.
        ld.server().quickRegister = "1";
        ld.init();
        LoginActivity login = ld.openLogin();
        // With quick register on, this button registers straight away; the server chooses the name
        // and password, which the SDK keeps in LdService.userInfo.
        click(root(login), login, "register_account_register");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return LdService.userInfo != null;
            }
        });
        // The server's record is found by the name the SDK received, giving the uid and token the
        // result must carry.
        Account.User made = ld.server().user(LdService.userInfo.userName);
        enterGameFromReminder(login, LdService.userInfo.password);
        assertEquals("0," + made.uid + "," + made.username + "," + made.token, ld.results.get(0));
    }

    @Test
    public void accountRegisterLogsInAndIsReported() throws Exception {
        String name = unique("reg");
        LoginActivity login = ld.openLogin();
        click(root(login), login, "login_account_register");
        click(root(login), login, "register_account_by_username");
        type(root(login), login, "register_account_username", name);
        type(root(login), login, "register_account_password", "pass123");
        type(root(login), login, "register_confirm_account_password", "pass123");
        click(root(login), login, "register_account_register");
        // Without the agreement box ticked, registration is refused with a toast shown during the
        // click, so no wait is needed.
        assertEquals("请勾选<云帆用户服务协议>", ShadowToast.getTextOfLatestToast());
        click(root(login), login, "register_accept_agreement");
        click(root(login), login, "register_account_register");
        enterGameFromReminder(login, "pass123");
        assertTrue(ld.results.get(0).startsWith("0," + ld.server().user(name).uid + "," + name + ","));
        // The analytics recorder must hold the registration event, and its first event must be the
        // init.
        assertTrue(TeaAgent.events().contains("register method=账号注册 success=true"));
        assertTrue(TeaAgent.events().get(0).startsWith("init aid=1001"));
    }

    @Test
    public void phoneRegisterWithTheSmsCode() throws Exception {
        // For a non-negative nanoTime the suffix is 10000000 plus nanoTime mod 90000000, which
        // stays within eight digits. A nanoTime ending in 12345678 gives "13922345678".
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        LoginActivity login = ld.openLogin();
        click(root(login), login, "login_account_register");
        type(root(login), login, "register_phone_number", phone);
        type(root(login), login, "register_account_password", "pass123");
        click(root(login), login, "register_phone_get_code");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ld.server().lastCode(phone) != null;
            }
        });
        // Picks a code that differs from the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(root(login), login, "register_phone_code", "000000".equals(ld.server().lastCode(phone)) ? "111111" : "000000");
        click(root(login), login, "register_accept_agreement");
        click(root(login), login, "register_phone_register");
        waitUntil(toast("验证码错误"));
        // A wrong SMS code must show a toast and report nothing.
        assertTrue(ld.results.isEmpty());
        type(root(login), login, "register_phone_code", ld.server().lastCode(phone));
        click(root(login), login, "register_phone_register");
        waitUntil(reported());
        assertTrue(ld.results.get(0).startsWith("0," + ld.server().user(phone).uid + "," + phone + ","));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToTheBoundPhone() throws Exception {
        final String phone = "137" + (10000000 + System.nanoTime() % 90000000);
        String name = unique("lost");
        Account.User user = ld.server().addAccount(name, "old1234", phone);
        LoginActivity login = ld.openLogin();
        click(root(login), login, "login_account_forget_password");
        // A number bound to no account is refused first.
        type(root(login), login, "find_password_phone_number", "13600000000");
        click(root(login), login, "find_password_get_code");
        waitUntil(toast("该手机号未绑定账号"));
        type(root(login), login, "find_password_phone_number", phone);
        click(root(login), login, "find_password_get_code");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ld.server().lastCode(phone) != null;
            }
        });
        // Same wrong-code choice as in phone registration.
        type(root(login), login, "find_password_code", "000000".equals(ld.server().lastCode(phone)) ? "111111" : "000000");
        type(root(login), login, "find_password_new_password", "new1234");
        type(root(login), login, "find_password_confirm_password", "new1234");
        click(root(login), login, "account_find_password");
        waitUntil(toast("验证码错误"));
        type(root(login), login, "find_password_code", ld.server().lastCode(phone));
        click(root(login), login, "account_find_password");
        waitUntil(toast("密码重置成功"));

        // After the reset, the old password must be refused and the new one accepted.
        type(root(login), login, "login_account_username", name);
        type(root(login), login, "login_account_password", "old1234");
        click(root(login), login, "login_account_login");
        waitUntil(toast("密码错误"));
        type(root(login), login, "login_account_password", "new1234");
        click(root(login), login, "login_account_login");
        waitUntil(reported());
        // The reset keeps the token the server issued at addAccount.
        assertEquals("0," + user.uid + "," + name + "," + user.token, ld.results.get(0));
    }

    @Test
    public void savedAccountLogsInOnTheSplashOrChangesAccount() throws Exception {
        String name = unique("auto");
        Account.User user = ld.server().addAccount(name, "auto123", "");
        UserInfo2 saved = new UserInfo2();
        saved.userName = name;
        saved.password = "auto123";
        // The account is saved in the database and loaded into LdService.userInfo, as if it were
        // left from an earlier run.
        AccountDatabase.getInstance(ld.game).save(saved);
        LdService.userInfo = AccountStore.getInstance().getAccount(ld.game);

        LoginActivity login = ld.openLogin();
        // The screen fills the name field with the saved account.
        assertEquals(name, ((TextView) LdSession.view(login, "login_account_username")).getText().toString());
        // Changing account shows the password form; two seconds of app clock then pass with no
        // login reported.
        click(root(login), login, "login_change_account");
        assertTrue(LdSession.view(login, "login_account_password") instanceof EditText);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ld.results.isEmpty());

        // With autoLoginPending set again, a new screen logs the saved account in by itself. The
        // clock is advanced 1600 ms so its delayed work can run.
        LdService.autoLoginPending = true;
        login = ld.openLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitUntil(reported());
        assertEquals("0," + user.uid + "," + name + "," + user.token, ld.results.get(0));
    }

    @Test
    public void showLoginViewWithTheShowFlagOpensTheScreenAlsoForASavedAccount() throws Exception {
        UserInfo2 saved = new UserInfo2();
        saved.userName = unique("shown");
        saved.password = "shown12";
        LdService.userInfo = saved;
        // Even with a saved account in LdService.userInfo, the true flag must start LoginActivity
        // from the game.
        PrilaLorManger.getInstance().showLoginView(ld.game, true, (code, uid, userName, token, msg) -> { });
        assertEquals(LoginActivity.class.getName(), shadowOf(ld.game).getNextStartedActivity().getComponent().getClassName());
    }

    private Callable<Boolean> dialogWith(final String idName) {
        return new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Matches only a dialog that is still showing and contains a view with that id
                // name.
                return dialog != null && dialog.isShowing() && dialog.findViewById(LdSession.id(ld.game, idName)) != null;
            }
        };
    }

    private Callable<Boolean> shown(final LoginActivity login, final String idName) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return LdSession.view(login, idName) != null;
            }
        };
    }

    @Test
    public void smsCheckAtLoginWhenTheServerAsks() throws Exception {
        String name = unique("sms");
        ld.server().addAccount(name, "sms1234", "13700000001");
        ld.server().setVerifyPhone(name, "1");
        LoginActivity login = ld.login(name, "sms1234");
        waitUntil(shown(login, "verify_phone_get_code"));
        assertTrue(ld.results.isEmpty());
        // The back button shows the reminder screen, and the BACK key returns to the SMS check,
        // whose code then completes the login.
        click(root(login), login, "account_back");
        assertTrue(shown(login, "remember_enter_game").call());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        click(root(login), login, "verify_phone_get_code");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ld.server().lastCode("13700000001") != null;
            }
        });
        type(root(login), login, "verify_phone_code", ld.server().lastCode("13700000001"));
        click(root(login), login, "account_verify_phone");
        waitUntil(reported());
        assertTrue(ld.results.get(0).startsWith("0," + ld.server().user(name).uid + "," + name));
    }

    @Test
    public void bindPhoneWhenTheServerRefusesLoginWithoutOne() throws Exception {
        String name = unique("bind");
        String phone = "136" + (10000000 + System.nanoTime() % 90000000);
        ld.server().addAccount(name, "bind123", "");
        // This setting makes the server refuse login until a phone is bound, so a bind screen
        // appears.
        ld.server().setQuickReg(name, "2");
        LoginActivity login = ld.login(name, "bind123");
        waitUntil(shown(login, "account_bind_phone"));
        type(root(login), login, "bind_phone_number", phone);
        click(root(login), login, "bind_phone_get_code");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ld.server().lastCode(phone) != null;
            }
        });
        type(root(login), login, "bind_phone_code", ld.server().lastCode(phone));
        click(root(login), login, "account_bind_phone");
        waitUntil(reported());
        // The bound phone must reach both the server record and LdService.userInfo.
        assertEquals(phone, ld.server().user(name).phone);
        assertEquals(phone, LdService.userInfo.phone);
    }

    @Test
    public void realNameCheckWhenTheServerForcesIt() throws Exception {
        String name = unique("real");
        ld.server().addAccount(name, "real123", "");
        // Forcing the ID check makes login open a real-name dialog. The first ID number is refused
        // with a toast, the second is accepted and stored.
        ld.server().setVerifyID(name, 1);
        ld.login(name, "real123");
        waitUntil(dialogWith("ld_login_account_verify_name"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(LdSession.id(ld.game, "ld_login_account_verify_name"))).setText("张三");
        ((TextView) dialog.findViewById(LdSession.id(ld.game, "ld_login_account_verify_id_card"))).setText("110105194912310021");
        dialog.findViewById(LdSession.id(ld.game, "ld_login_account_verify_submit")).performClick();
        waitUntil(toast("请输入正确的身份证号码"));
        ((TextView) dialog.findViewById(LdSession.id(ld.game, "ld_login_account_verify_id_card"))).setText("11010519491231002X");
        dialog.findViewById(LdSession.id(ld.game, "ld_login_account_verify_submit")).performClick();
        waitUntil(reported());
        assertEquals("11010519491231002X", ld.server().user(name).cardId);
        assertEquals("张三", LdService.userInfo.realName);
    }

    @Test
    public void slideCaptchaWhenTheConfigAsksForIt() throws Exception {
        String name = unique("cap");
        ld.server().addAccount(name, "cap1234", "13500000001");
        // The captcha setting is applied before ld.init() so the SDK's config sees it.
        ld.server().verifyImg = 1;
        ld.init();
        ld.login(name, "cap1234");
        waitUntil(dialogWith("captcha_view"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        SwipeCaptchaView captcha = (SwipeCaptchaView) dialog.findViewById(LdSession.id(ld.game, "captcha_view"));
        SeekBar slider = (SeekBar) dialog.findViewById(LdSession.id(ld.game, "captcha_seekbar"));
        // The captcha view is given a 240 by 120 layout and the looper idled before the private
        // gapLeft field is read through reflection.
        captcha.layout(0, 0, 240, 120);
        shadowOf(Looper.getMainLooper()).idle();
        Field gap = SwipeCaptchaView.class.getDeclaredField("gapLeft");
        gap.setAccessible(true);
        int gapLeft = gap.getInt(captcha);
        // The first try is set away from the gap: 0 when the gap is past 100, otherwise 100. It
        // must fail with a toast and no result.
        slider.setProgress(gapLeft > 100 ? 0 : 100);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals("验证失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(ld.results.isEmpty());
        // gapLeft is read again after the failed try, before the second one.
        gapLeft = gap.getInt(captcha);
        // Maps the gap's pixel position onto the slider's scale. With gapLeft 105 and a max of
        // 100, 105 * 100 / 210 gives progress 50.
        slider.setProgress(Math.round(gapLeft * slider.getMax() / 210f));
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        waitUntil(reported());
        // A correct slide reports the login and closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
