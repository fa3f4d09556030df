package com.ld.sdk;

import static com.ld.sdk.LdSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.active.ActiveTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.Account;
import standin.UserCenter;

/** The active center, started as SdkApiImpl.startActiveTask starts it, against the stand-in user-center server. */
@RunWith(RobolectricTestRunner.class)
public class ActiveCenterTest {
    private LdSession ld;
    private Account.User user;
    private UserCenter center;

    @Before
    public void login() throws Exception {
        ld = new LdSession();
        center = ld.standIn.userCenter();
        String name = "act" + (System.nanoTime() % 1000000);
        user = ld.server().addAccount(name, "act1234", "");
        ld.login(name, "act1234");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ld.results.isEmpty();
            }
        });
    }

    @After
    public void stop() throws Exception {
        ld.stop();
    }

    private ActiveTaskActivity open(boolean loggedIn, Bundle launch) throws Exception {
        SdkApiImpl.startActiveTask(ld.game, "42", "1", "100", "ld_app_secret", loggedIn ? user.username : null,
                loggedIn ? user.uid : null, loggedIn ? user.token : null, launch);
        Intent intent = shadowOf(ld.game).getNextStartedActivity();
        final ActiveTaskActivity activity = Robolectric.buildActivity(ActiveTaskActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                View data = LdSession.view(activity, "main_data_layout");
                View notLogin = LdSession.view(activity, "not_login_layout");
                return data != null && (data.getVisibility() == View.VISIBLE || notLogin.getVisibility() == View.VISIBLE);
            }
        });
        return activity;
    }

    private static String text(ActiveTaskActivity activity, String idName) {
        return ((TextView) LdSession.view(activity, idName)).getText().toString();
    }

    @Test
    public void mainPageShowsTheUserDataOrTheLoginEntry() throws Exception {
        ld.standIn.charge().setBalance(user.uid, 321);
        ActiveTaskActivity activity = open(true, null);
        assertEquals("321", text(activity, "total_coin_tv"));
        assertEquals(View.GONE, LdSession.view(activity, "not_login_layout").getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
