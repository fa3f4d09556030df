package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.account.data.MessageList;
import com.ld.sdk.account.data.RegisterInfo;
import com.ld.sdk.account.data.UserInfo2;
import com.ld.sdk.account.db.AccountDatabase;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;
import com.ld.sdk.common.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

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

    @Test
    public void passwordUsernameAndPhoneRules() {
        assertTrue(Utils.passwordValidation("abc123"));
        assertFalse(Utils.passwordValidation("abc12"));
        assertFalse(Utils.passwordValidation("abc_123"));
        assertFalse(Utils.passwordValidation("a23456789012345678901"));
        assertTrue(Utils.usernameValidationForRegister("hero7"));
        assertFalse(Utils.usernameValidationForRegister("heroes"));
        assertFalse(Utils.usernameValidationForRegister("12345"));
        assertTrue(Utils.phoneValidation("13812345678"));
        assertFalse(Utils.phoneValidation("23812345678"));
        assertFalse(Utils.phoneValidation("1381234567"));
        assertFalse(AccountHelper.validateAccount(Robolectric.buildActivity(Activity.class).get(), "_hero7", "abc123"));
        assertEquals("用户名不能以_开头", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redDotFollowsTheReadMessages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field list = AccountManager.class.getDeclaredField("userInfo");
        list.setAccessible(true);
        list.set(AccountManager.getInstance(), MessageList.parseMessages("{\"msg\":{\"info\":\"ok\",\"type\":\"1\","
                + "\"msg_list\":[{\"id\":1},{\"id\":2}]}}", true));
        assertTrue(AccountManager.getInstance().hasUnreadMessages(context));
        PreferenceHelper.getInstance().putStringSet(context, "msgSet", new HashSet<>(Arrays.asList("1")));
        assertTrue(AccountManager.getInstance().hasUnreadMessages(context));
        PreferenceHelper.getInstance().putStringSet(context, "msgSet", new HashSet<>(Arrays.asList("1", "2")));
        assertFalse(AccountManager.getInstance().hasUnreadMessages(context));
    }
}
