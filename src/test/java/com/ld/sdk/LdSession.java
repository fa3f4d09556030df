/*
 * Sets up one test's world: it clears the SDK's static singletons and LdService flags, starts the
 * StandIn server, launches the game activity and initialises the SDK through PrilaLorManger,
 * blocking until the init callback sets initCode. Tests then drive SDK activities through open,
 * login or loginNewUser. Each of these installs a LoginResultCallback that appends every reported
 * login to results as "code,uid,username,token". waitUntil polls a condition while running the
 * Robolectric main looper, so posted work and server replies can complete. stop must be called
 * after each test to shut the server down.
 */
package com.ld.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrelor.jxhclocal.AppStartTest;
import com.belrelor.jxhclocal.RecordingPlugin;
import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.api.AccountStore;
import com.ld.sdk.account.api.ErrorCallback;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginResultCallback;
import com.ld.sdk.account.db.AccountDatabase;
import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.DownloadManager;
import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.api.UserCenterApi;
import com.ld.sdk.active.apk.ApkManager;
import com.ld.sdk.active.request.ActiveModel2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Account;
import standin.StandIn;

/** The game with the LD SDK initialised against the stand-in, as SdkApiImpl.init does it, and what the SDK reported. */
public class LdSession {
    public final StandIn standIn;
    public final Activity game;
    public final List<String> results = new ArrayList<>();
    /**
     * -1 means no init callback yet. The constructor and init both wait until it changes, so a
     * callback that itself reported -1 would end in the timeout assertion.
     */
    public int initCode = -1;
    private String appSecret;

    public LdSession() throws Exception {
        this("ld_app_secret");
    }

    public LdSession(String appSecret) throws Exception {
        // Runs before the game launches and before init, so init builds new singletons instead of
        // reusing ones bound to an earlier test's application.
        standIn = freshProcess();
        game = AppStartTest.launch(new RecordingPlugin()).get();
        this.appSecret = appSecret;
        LdInfo info = new LdInfo();
        info.gameId = "42";
        info.channel = "1";
        info.sunChannel = "100";
        info.appSecret = appSecret;
        PrilaLorManger.getInstance().init(game, info, new InitCallBack() {
            public void callback(int code, String msg) {
                initCode = code;
            }
        });
        // init reports through the callback rather than a return value, so the constructor blocks
        // here, failing after 30 seconds if no code arrives.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return initCode != -1;
            }
        });
    }

    /** A fresh process (the SDK's singletons of an earlier test are bound to that test's application) and the stand-in. */
    public static StandIn freshProcess() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every listed class must declare a static field named "instance"; otherwise
        // getDeclaredField throws NoSuchFieldException and the session fails to start. Nulling it
        // makes the next getInstance build a fresh object.
        for (Class<?> type : new Class<?>[]{AccountApi.class, AccountStore.class, AccountDatabase.class, PrilaLorManger.class,
                ActiveModel.class, ActiveModel2.class, PageManager.class, UserCenterApi.class, DownloadManager.class, ApkManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        LdService.userInfo = null;
        LdService.loggedIn = false;
        LdService.isInit = false;
        // Restores the default; login() turns it off so a saved account is not logged in
        // automatically.
        LdService.autoLoginPending = true;
        // A new temporary directory on every call keeps the server's files from carrying over
        // between tests.
        return AppStartTest.startStandIn(Files.createTempDirectory("cdn").toFile());
    }

    /** LdService.init (USER-LOADING) again, as SdkApiImpl.showLoginView does when the SDK is not initialised. */
    public void init() throws Exception {
        // Reset so the wait below sees this call's result and not the constructor's.
        initCode = -1;
        // new Handler() binds to the calling thread's looper.
        AccountApi.getInstance(game).setHandler(new Handler());
        LdService.init(game, "42", "1", "100", appSecret, new ErrorCallback() {
            public void onError(int code, String msg) {
                initCode = code;
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return initCode != -1;
            }
        });
    }

    public Account server() {
        return standIn.account();
    }

    /** Starts LoginActivity as SdkApiImpl.doLogin does, recording what reaches the login-result callback. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        // Replaced on every open, so each opened screen reports into the same results list, which
        // is never cleared.
        LdService.loginResultCallback = new LoginResultCallback() {
            public void onResult(int code, String uid, String username, String token, String msg) {
                results.add(code + "," + uid + "," + username + "," + token);
            }
        };
        // Cleared so a later check of LdService.loggedIn reflects a login made on this screen.
        LdService.loggedIn = false;
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public LoginActivity openLogin() {
        return open(LoginActivity.class, new Intent(game, LoginActivity.class));
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A step of 0 runs only main-looper tasks already due and never moves the app's clock.
        waitUntil(condition, 0);
    }

    /** Waits, letting the app's clock run on by the given step each round (for its delayed work: polls, timeouts). */
    public static void waitUntil(Callable<Boolean> condition, long clockStepMillis) throws Exception {
        // The deadline is 30 seconds of wall-clock time. Each round idles the looper, checks the
        // condition and sleeps 20 ms so other threads can progress. With a step of 500, a task
        // posted 1500 ms ahead runs by the third round.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMillis));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", false);
    }

    public static View view(Activity activity, String idName) {
        return activity.getWindow().getDecorView().findViewById(id(activity, idName));
    }

    public static int id(Activity activity, String idName) {
        // getIdentifier returns 0 when the package has no id by that name.
        return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    }

    public static void type(View root, Activity activity, String idName, String text) {
        ((TextView) root.findViewById(id(activity, idName))).setText(text);
    }

    public static void click(View root, Activity activity, String idName) {
        root.findViewById(id(activity, idName)).performClick();
        // Idling runs the handlers the click posted before returning; replies from the server may
        // still need waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginActivity with the account form, as a user would; returns the finished LoginActivity. */
    public LoginActivity login(String name, String password) throws Exception {
        LdService.autoLoginPending = false;
        LoginActivity login = openLogin();
        View root = login.getWindow().getDecorView();
        type(root, login, "login_account_username", name);
        type(root, login, "login_account_password", password);
        click(root, login, "login_account_login");
        // Returns without waiting; callers wait for a result or for the next screen.
        return login;
    }

    /** A new account on the stand-in, logged in through LoginActivity; waits for the login result. */
    public Account.User loginNewUser(String prefix, String password) throws Exception {
        // The suffix is nanoTime mod 1000000, so prefix "u" with a nanoTime ending in 123456789
        // gives "u456789".
        Account.User user = server().addAccount(prefix + (System.nanoTime() % 1000000), password, "");
        login(user.username, password);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        return user;
    }

    public void stop() throws Exception {
        standIn.stop();
    }
}
