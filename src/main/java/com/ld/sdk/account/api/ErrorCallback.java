/*
 * Callback reporting a failure as a numeric code and message.
 */
package com.ld.sdk.account.api;

public interface ErrorCallback {
    void onError(int code, String msg);
}
