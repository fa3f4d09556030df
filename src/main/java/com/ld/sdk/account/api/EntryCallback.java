/*
 * Result of enterGame, given as a status code and a message.
 */
package com.ld.sdk.account.api;

public interface EntryCallback {
    void callback(int code, String msg);
}
