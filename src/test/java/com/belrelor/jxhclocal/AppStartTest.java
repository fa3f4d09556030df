package com.belrelor.jxhclocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.WindowManager;

import com.belrelor.downlocal.DownlocalSdk;
import com.zenvoza.usdk.runtime.SdkRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import standin.StandIn;

/** The app started as Android starts it; also the README's start command (it prints what the app shows). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the stand-in (stubs/server) on 127.0.0.1 and points Java's proxy setting at it. */
    public static StandIn startStandIn(File cdnRoot) throws Exception {
        StandIn standIn = new StandIn(0, cdnRoot).start();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(standIn.port()));
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(standIn.clientContext().getSocketFactory());
        return standIn;
    }

    public static ActivityController<MainActivity> launch(RecordingPlugin plugin) {
        // as a user who grants what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DownlocalSdk.getAllPermissions(Robolectric.buildActivity(MainActivity.class).get()));
        SdkRuntime.setSdkPlugin(plugin);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startShowsTheGameAndInitialisesTheSdk() throws Exception {
        StandIn standIn = startStandIn(Files.createTempDirectory("cdn").toFile());
        System.out.println("stand-in on 127.0.0.1:" + standIn.port());
        RecordingPlugin plugin = new RecordingPlugin();
        MainActivity activity = launch(plugin).get();
        ShadowWebView web = shadowOf(DownlocalSdk.getWebView());
        System.out.println("window keeps screen on: " + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        System.out.println("WebView loads: " + web.getLastLoadedUrl());
        System.out.println("JS bridge: quick -> " + web.getJavascriptInterface(Config.JsName).getClass().getName());
        System.out.println("SDK initialised: " + SdkRuntime.isInitialized() + ", channel " + SdkRuntime.getChannelId());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(BuildConfig.GAME_HOST, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("quick") instanceof JsInterface);
        assertTrue(SdkRuntime.isApplicationCreated());
        assertEquals(1001L, SdkRuntime.getAppId());
        assertEquals(Arrays.asList("onCreate", "init", "onStart", "onResume"), plugin.calls);
        // InitNotifier.onSuccess marked the SDK ready: a login from the page now goes down the chain at once
        ((JsInterface) web.getJavascriptInterface("quick")).login();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("login", plugin.calls.get(plugin.calls.size() - 1));
        standIn.stop();
    }

    @Test
    public void loginAskedBeforeInitRunsAfterPermissionResult() {
        RecordingPlugin plugin = new RecordingPlugin();
        SdkRuntime.setSdkPlugin(plugin);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf(DownlocalSdk.getWebView());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        ((JsInterface) web.getJavascriptInterface("quick")).login();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(!plugin.calls.contains("init") && !plugin.calls.contains("login"));
        activity.onRequestPermissionsResult(10000, new String[]{Manifest.permission.INTERNET}, new int[]{0});
        assertEquals(Arrays.asList("init", "login"), plugin.calls.subList(plugin.calls.size() - 2, plugin.calls.size()));
    }

    @Test
    public void lifecycleReachesZenvoZaAndThePage() {
        RecordingPlugin plugin = new RecordingPlugin();
        ActivityController<MainActivity> controller = launch(plugin);
        ShadowWebView web = shadowOf(DownlocalSdk.getWebView());
        assertEquals("javascript:onResume()", web.getLastEvaluatedJavascript());
        controller.pause();
        assertEquals("javascript:onPause()", web.getLastEvaluatedJavascript());
        controller.stop().restart().resume().newIntent(new Intent());
        controller.get().onActivityResult(1, 0, null);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onCreate", "init", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onNewIntent", "onActivityResult", "onPause", "onStop", "onDestroy"), plugin.calls);
    }
}
