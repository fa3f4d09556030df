/*
 * Drives MainActivity under Robolectric as a normal launch would, with SdkRuntime's plugin either
 * left null or replaced by a RecordingPlugin. With null, the first test finds an LdPlugin in
 * place. startStandIn points Java's HTTP and HTTPS proxy properties and the default TLS socket
 * factory at a local StandIn, so the app's network calls land there. launch grants every
 * permission DownlocalSdk asks for, installs the plugin, then takes the activity through setup().
 * Each test then reads the shadow of the WebView that DownlocalSdk holds, checking the loaded URL,
 * the "quick" bridge object and the JavaScript the app evaluates on the page.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belrelor.downlocal.DownlocalSdk;
import com.zenvoza.usdk.runtime.SdkRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;

import com.ld.sdk.LdService;
import com.ld.sdk.LdSession;
import com.zenvoza.usdk.bridge.LdPlugin;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import standin.StandIn;

/** The app started as Android starts it; also the README's start command (it prints what the app shows). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the stand-in (stubs/server) on 127.0.0.1 and points Java's proxy setting at it. */
    public static StandIn startStandIn(File cdnRoot) throws Exception {
        // Port 0 lets the StandIn bind any free port, so the proxy port has to be read back from
        // port() after start() rather than fixed in advance.
        StandIn standIn = new StandIn(0, cdnRoot).start();
        // Both schemes get the same host and port, so plain and TLS requests alike go through the
        // one local listener; these are JVM-wide system properties and stay set for later tests in
        // the same process.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(standIn.port()));
        }
        // Without this, HTTPS handshakes made through HttpsURLConnection would not accept the
        // StandIn's certificate; the default factory is process-wide, like the proxy properties.
        HttpsURLConnection.setDefaultSSLSocketFactory(standIn.clientContext().getSocketFactory());
        return standIn;
    }

    /**
     * Permissions are granted before setup() so the activity's own permission check finds them
     * already held. The first buildActivity only supplies a Context for getAllPermissions and is
     * never set up; a null plugin leaves SdkRuntime to choose its own.
     */
    public static ActivityController<MainActivity> launch(RecordingPlugin plugin) {
        // as a user who grants what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DownlocalSdk.getAllPermissions(Robolectric.buildActivity(MainActivity.class).get()));
        SdkRuntime.setSdkPlugin(plugin);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startShowsTheGameAndInitialisesTheSdk() throws Exception {
        // freshProcess hands back a running StandIn, which this test stops itself at the end.
        StandIn standIn = LdSession.freshProcess();
        System.out.println("stand-in on 127.0.0.1:" + standIn.port());
        MainActivity activity = launch(null).get();
        ShadowWebView web = shadowOf(DownlocalSdk.getWebView());
        // Polls until LdService.isInit turns true, which needs the SDK's initialisation reply from
        // the StandIn; the prints and asserts below would otherwise race that reply.
        LdSession.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return LdService.isInit;
            }
        });
        // The flag is tested as a bit in the window's flags mask, so other flags set alongside it
        // do not matter.
        System.out.println("window keeps screen on: " + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        System.out.println("WebView loads: " + web.getLastLoadedUrl());
        System.out.println("JS bridge: quick -> " + web.getJavascriptInterface(Config.JsName).getClass().getName());
        System.out.println("ZenvoZa initialised: " + SdkRuntime.isInitialized() + ", plugin " + SdkRuntime.getSdkPlugin().getClass().getName());
        System.out.println("LD SDK initialised (USER-LOADING answered): " + LdService.isInit);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(BuildConfig.GAME_HOST, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("quick") instanceof JsInterface);
        assertTrue(SdkRuntime.isApplicationCreated());
        assertEquals(1001L, SdkRuntime.getAppId());
        assertTrue(SdkRuntime.getSdkPlugin() instanceof LdPlugin);
        ((JsInterface) web.getJavascriptInterface("quick")).login();
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("page login() opens: " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        standIn.stop();
    }

    @Test
    public void notchIsTakenOffTheGameViewOnANotchedPhone() {
        // The build model is changed before launch so MainActivity, which reads it during setup,
        // lays the game view out for a notched screen.
        ShadowBuild.setModel("VOG-AL00");
        MainActivity activity = launch(new RecordingPlugin()).get();
        int screen = activity.getResources().getDisplayMetrics().heightPixels;
        // The status bar height comes from the framework's own dimen; asserting it is above zero
        // makes the height check below a real reduction.
        int statusBar = activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        View game = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(statusBar > 0);
        // The game view gets the screen height less the status bar: a screen of 800 pixels with a
        // 25-pixel bar must give a height of 775.
        assertEquals(screen - statusBar, game.getLayoutParams().height);
    }

    @Test
    public void loginAskedBeforeInitRunsAfterPermissionResult() {
        RecordingPlugin plugin = new RecordingPlugin();
        SdkRuntime.setSdkPlugin(plugin);
        // No permissions are granted here, so setup() leaves the activity asking for them, as the
        // next assertion checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf(DownlocalSdk.getWebView());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        ((JsInterface) web.getJavascriptInterface("quick")).login();
        shadowOf(activity.getMainLooper()).idle();
        // While the permission answer is outstanding, neither init nor login may have reached the
        // plugin, even after the main looper has run.
        assertTrue(!plugin.calls.contains("init") && !plugin.calls.contains("login"));
        // Request code 10000 has to be the code MainActivity asked with; a result of 0 is
        // PERMISSION_GRANTED. Only the last two recorded calls are compared, so calls made before
        // this point do not matter.
        activity.onRequestPermissionsResult(10000, new String[]{Manifest.permission.INTERNET}, new int[]{0});
        assertEquals(Arrays.asList("init", "login"), plugin.calls.subList(plugin.calls.size() - 2, plugin.calls.size()));
    }

    @Test
    public void lifecycleReachesThePage() {
        RecordingPlugin plugin = new RecordingPlugin();
        ActivityController<MainActivity> controller = launch(plugin);
        ShadowWebView web = shadowOf(DownlocalSdk.getWebView());
        // setup() has already resumed the activity, so the page has already been told onResume.
        assertEquals("javascript:onResume()", web.getLastEvaluatedJavascript());
        controller.pause();
        assertEquals("javascript:onPause()", web.getLastEvaluatedJavascript());
        // The remaining lifecycle steps assert nothing; they only have to run through without
        // throwing.
        controller.stop().restart().resume().newIntent(new Intent());
        controller.get().onActivityResult(1, 0, null);
        controller.pause().stop().destroy();
    }

    @Test
    public void payPriceGoesToTheSdkInFenAndItsEventsToThePage() {
        RecordingPlugin plugin = new RecordingPlugin();
        launch(plugin);
        ShadowWebView web = shadowOf(DownlocalSdk.getWebView());
        JsInterface quick = (JsInterface) web.getJavascriptInterface("quick");
        String role = "{\"zoneId\":\"1\",\"zoneName\":\"a\",\"roleId\":\"r\",\"roleName\":\"n\",\"roleLevel\":\"3\",\"vip\":\"0\",\"balance\":\"0\",\"partyName\":\"p\"}";
        // The price arrives in yuan as 9.99 and must reach the plugin as 999, that is 9.99 × 100
        // fen; roleLevel passes through unchanged as the string "3".
        quick.pay(role, "{\"orderID\":\"o1\",\"name\":\"g\",\"count\":1,\"price\":9.99,\"rechargeId\":\"g1\",\"param\":\"x\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(999, plugin.paid.getPrice());
        assertEquals("3", plugin.paid.getRoleLevel());
        // As the assertions show, event 21 becomes onPayFailed with a fixed message, and event 22
        // becomes onPayCancel carrying the orderID "o1" from the pay call above. Each is posted to
        // the main looper, so it needs idle() before it can be checked.
        SdkRuntime.getEventHandler().handleEvent(21, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:onPayFailed(\"pay failed\")", web.getLastEvaluatedJavascript());
        SdkRuntime.getEventHandler().handleEvent(22, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:onPayCancel(\"o1\")", web.getLastEvaluatedJavascript());
    }
}
