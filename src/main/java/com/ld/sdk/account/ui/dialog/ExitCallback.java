/*
 * Single no-argument callback that TipsDialog holds through setExitCallback.
 */
package com.ld.sdk.account.ui.dialog;

public interface ExitCallback {

    public void onExit();
}
