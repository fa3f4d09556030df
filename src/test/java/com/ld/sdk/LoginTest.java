package com.ld.sdk;

import static com.ld.sdk.LdSession.click;
import static com.ld.sdk.LdSession.type;
import static com.ld.sdk.LdSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ld.sdk.account.api.AccountStore;
import com.ld.sdk.account.data.NameValue;
import com.ld.sdk.account.db.AccountDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import standin.Account;

/** The LD login screens, started as SdkApiImpl.doLogin starts them, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LdSession ld;

    @Before
    public void init() throws Exception {
        ld = new LdSession();
        assertEquals(0, ld.initCode);
        assertTrue(LdService.isInit);
    }

    @After
    public void stop() throws Exception {
        ld.stop();
    }

    private static String unique(String prefix) {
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
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
            }
        };
    }

    @Test
    public void accountLoginRefusesEmptyAndWrongThenSavesTheAccount() throws Exception {
        String name = unique("hero");
        Account.User user = ld.server().addAccount(name, "secret1", "");
        LoginActivity login = ld.openLogin();
        View root = login.getWindow().getDecorView();

        click(root, login, "login_account_login");
        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());

        type(root, login, "login_account_username", name);
        type(root, login, "login_account_password", "wrong99");
        click(root, login, "login_account_login");
        waitUntil(toast("密码错误"));
        assertFalse(login.isFinishing());

        type(root, login, "login_account_password", "secret1");
        click(root, login, "login_account_login");
        waitUntil(reported());
        assertEquals("0," + user.uid + "," + name + "," + user.token, ld.results.get(0));
        assertTrue(login.isFinishing());
        assertTrue(LdService.loggedIn);

        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List saved = AccountStore.getInstance().loadUserList();
                return saved != null && ((NameValue) saved.get(0)).name.equals(name);
            }
        });
        assertEquals(name, AccountDatabase.getInstance(login).loadAll()[0].userName);
    }
}
