/*
 * Overrides each plugin entry point to append a fixed tag to calls and keeps the last PayParams,
 * so tests can check which calls reached the plugin, in what order, and with what payment.
 */
package com.belrelor.jxhclocal;

import android.app.Activity;

import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.IExitGameListener;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;

import java.util.ArrayList;
import java.util.List;

/** Test double at the plugin point: records what reaches it through ZenvoZaSDK. */
public class RecordingPlugin extends AbsSDKPlugin {
    /**
     * Tags in arrival order; a repeated call adds its tag again.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Stays null until pay is called; each later pay replaces it.
     */
    public PayParams paid;

    public String getSdkId() { return "recording"; }
    public String getSDKParams() { return ""; }
    public void onUSDKInit() { calls.add("init"); }
    public void login(Activity a) { calls.add("login"); }
    public void logout(Activity a) { calls.add("logout"); }
    public void pay(Activity a, PayParams p) { calls.add("pay"); paid = p; }
    public void submitGameInfo(Activity a, GameInfo g) { calls.add("role"); }
    public void exit(Activity a, GameInfo g, IExitGameListener l) { calls.add("exit"); }
}
