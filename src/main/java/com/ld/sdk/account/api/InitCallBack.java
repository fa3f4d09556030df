/*
 * Callback interface receiving an integer code and a message string.
 */
package com.ld.sdk.account.api;

public interface InitCallBack {

    void callback(int code, String msg);
}
