package com.belrelor.jxhclocal;

import static com.ld.sdk.LdSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        SdkRuntime.setSdkPlugin(null);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                DownlocalSdk.getAllPermissions(Robolectric.buildActivity(MainActivity.class).get()));
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = shadowOf(DownlocalSdk.getWebView());
        quick = (JsInterface) page.getJavascriptInterface("quick");
        user = standIn.account().addAccount("chain" + (System.nanoTime() % 100000), "chain12", "");
    }

    @After
    public void stop() throws Exception {
        standIn.stop();
    }

    private Callable<Boolean> pageGot(final String call) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(page.getLastEvaluatedJavascript()).startsWith("javascript:" + call);
            }
        };
    }

    /** The page asks for login; the user logs in on the LD login screen. */
    private void login() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return LdService.isInit;
            }
        });
        quick.login();
        LdService.autoLoginPending = false;
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View root = screen.getWindow().getDecorView();
        LdSession.type(root, screen, "login_account_username", user.username);
        LdSession.type(root, screen, "login_account_password", "chain12");
        LdSession.click(root, screen, "login_account_login");
        waitUntil(pageGot("onLoginSuccess("));
    }

    @Test
    public void loginReachesThePageWithTheUserAndShowsTheFloatBall() throws Exception {
        login();
        String js = page.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\\\"userId\\\":\\\"" + user.uid + "\\\""));
        assertTrue(js, js.contains("\\\"token\\\":\\\"" + user.token + "\\\""));
        assertTrue(js, js.contains("\\\"channelId\\\":\\\"129\\\""));
        assertEquals(View.VISIBLE, LdSession.view(game, "ld_flying_ball").getVisibility());
    }
}
