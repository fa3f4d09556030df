/*
 * Checks LD SDK rules one at a time: an LdSession built with the wrong secret fails
 * initialisation, and the LoginInfo, RegisterInfo, SdkConfig and UserCenter parsers return a
 * result with type and info instead of throwing. It also checks that ThreadManager runs queued
 * tasks one after another, and that AccountHelper refuses a username beginning with an underscore
 * and shows a toast.
 */
package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ld.sdk.account.api.AccountHelper;
import com.ld.sdk.account.api.ThreadManager;
import com.ld.sdk.account.data.LoginInfo;
import com.ld.sdk.account.data.RegisterInfo;
import com.ld.sdk.account.data.SdkConfig;
import com.ld.sdk.account.info.usercenter.Order;
import com.ld.sdk.account.info.usercenter.UserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The rules the login rests on: request signing, the parsers' branches, the account name check, the task queue. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void requestsSignedWithAnotherSecretAreRefused() throws Exception {
        // The session signs its requests with this secret; the StandIn refuses them, so
        // initialisation reports code 1 and isInit stays false.
        LdSession ld = new LdSession("not_the_secret");
        assertEquals(1, ld.initCode);
        assertFalse(LdService.isInit);
        ld.stop();
    }

    @Test
    public void parsersReportFailuresInsteadOfThrowing() {
        // An empty reply parses to a result carrying the network-error info text instead of an
        // exception.
        assertEquals("网络错误", LoginInfo.parse("").info);
        LoginInfo refused = LoginInfo.parse("{\"login\":{\"info\":\"密码错误\",\"type\":\"0\"}}");
        assertEquals(0, refused.type);
        assertEquals("密码错误", refused.info);
        RegisterInfo made = RegisterInfo.parse("{\"register\":{\"info\":\"ok\",\"type\":\"1\",\"username\":\"u1\",\"pwd\":\"p1\",\"uid\":\"9\"}}");
        assertEquals("u1", made.username);
        assertEquals("p1", made.pwd);
        // Both a missing type and an empty type come out as 0, with and without the supplied
        // credentials.
        assertEquals(0, RegisterInfo.parse("{\"register\":{\"info\":\"busy\"}}").type);
        assertEquals(0, RegisterInfo.parseWithCredentials("{\"register\":{\"info\":\"busy\",\"type\":\"\"}}", "u1", "p1").type);
    }

    @Test
    public void repliesWithoutTheOptionalFieldsAreParsed() {
        // Fields absent from a reply take defaults; a missing phone flag reads as false.
        LoginInfo login = LoginInfo.parse("{\"login\":{\"info\":\"ok\",\"type\":\"1\",\"uid\":\"9\",\"token\":\"t\",\"vipLevel\":\"0\",\"charge_total_amount\":\"0\"}}");
        assertEquals(1, login.type);
        assertFalse(login.hasPhone);
        SdkConfig config = SdkConfig.parse("{\"fast\":{\"type\":\"1\",\"email\":\"\",\"tel\":\"\",\"qq\":\"\",\"wechat\":\"\",\"bbsUrl\":\"\",\"quickReg\":\"0\"}}");
        assertEquals(1, config.type);
        assertFalse(config.ldbitPay);
        UserCenter center = UserCenter.parse("{\"usercenter\":{\"info\":\"ok\",\"type\":\"1\",\"order_list\":[{\"order_id\":\"b7\",\"amount\":\"600\"}]}}");
        assertEquals(1, center.type);
        // orders is read as untyped elements, hence the cast to Order.
        assertEquals("b7", ((Order) center.orders.get(0)).orderId);
    }

    @Test
    public void queuedTasksRunOnceEachInTurn() throws Exception {
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch firstMayEnd = new CountDownLatch(1);
        // The first task blocks on the latch while the second is queued. If tasks ran at the same
        // time, "second" would be added during the 100 ms sleep, ahead of "first". Exact list
        // equality also rules out a task running twice.
        ThreadManager.getInstance().queueTask(new Runnable() {
            public void run() {
                try {
                    firstMayEnd.await();
                } catch (InterruptedException ignored) {
                }
                ran.add("first");
            }
        });
        ThreadManager.getInstance().queueTask(new Runnable() {
            public void run() {
                ran.add("second");
            }
        });
        Thread.sleep(100);
        firstMayEnd.countDown();
        Thread.sleep(300);
        assertEquals(Arrays.asList("first", "second"), ran);
    }

    @Test
    public void usernameStartingWithUnderscoreIsRefused() {
        // An activity that is built but not set up is enough as the Context the toast needs.
        assertFalse(AccountHelper.validateAccount(Robolectric.buildActivity(Activity.class).get(), "_hero7", "abc123"));
        assertEquals("用户名不能以_开头", ShadowToast.getTextOfLatestToast());
    }
}
