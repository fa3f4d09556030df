/*
 * Receives the outcome of showExitView as a code and a message.
 */
package com.ld.sdk.account.api;

public interface ExitCallBack {
    void onFinish(int code, String msg);
}
