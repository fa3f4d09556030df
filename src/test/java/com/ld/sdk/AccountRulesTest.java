package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.account.data.RegisterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the login rests on: request signing, the parsers' branches, the account name check. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void requestsSignedWithAnotherSecretAreRefused() throws Exception {
        LdSession ld = new LdSession("not_the_secret");
        assertEquals(1, ld.initCode);
        assertFalse(LdService.isInit);
        ld.stop();
    }

    @Test
    public void parsersReportFailuresInsteadOfThrowing() {
        assertEquals("网络错误", LoginInfo.parse("").info);
        LoginInfo refused = LoginInfo.parse("{\"login\":{\"info\":\"密码错误\",\"type\":\"0\"}}");
        assertEquals(0, refused.type);
        assertEquals("密码错误", refused.info);
        RegisterInfo made = RegisterInfo.parse("{\"register\":{\"info\":\"ok\",\"type\":\"1\",\"username\":\"u1\",\"pwd\":\"p1\",\"uid\":\"9\"}}");
        assertEquals("u1", made.username);
        assertEquals("p1", made.pwd);
    }

    @Test
    public void usernameStartingWithUnderscoreIsRefused() {
        assertFalse(AccountHelper.validateAccount(Robolectric.buildActivity(Activity.class).get(), "_hero7", "abc123"));
        assertEquals("用户名不能以_开头", ShadowToast.getTextOfLatestToast());
    }
}
