package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.account.data.RegisterInfo;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.account.db.AccountDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the login rests on: request signing, the parsers' branches, the account store's order. */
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
        LoginInfo noPhoneFlag = LoginInfo.parse("{\"login\":{\"info\":\"ok\",\"type\":\"1\",\"uid\":\"7\",\"token\":\"t\","
                + "\"vipLevel\":\"0\",\"charge_total_amount\":\"0\"}}");
        assertEquals(0, noPhoneFlag.type);
        assertEquals(0, RegisterInfo.parse("{\"register\":{\"info\":\"x\"}}").type);
        RegisterInfo made = RegisterInfo.parse("{\"register\":{\"info\":\"ok\",\"type\":\"1\",\"username\":\"u1\",\"pwd\":\"p1\",\"uid\":\"9\"}}");
        assertEquals("u1", made.username);
        assertEquals("p1", made.pwd);
    }

    @Test
    public void accountStoreListsTheLastLoginFirst() throws Exception {
        AccountDatabase db = AccountDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"first1", "second2", "first1"}) {
            UserInfo2 info = new UserInfo2();
            info.userName = name;
            info.password = "pw_" + name;
            db.save(info);
            Thread.sleep(5);
        }
        UserInfo2[] all = db.loadAll();
        assertEquals("first1", all[0].userName);
        assertEquals("second2", all[1].userName);
        assertEquals("pw_first1", db.getAccount("first1").password);
        assertTrue(db.getAccount("nobody") == null);
    }
}
