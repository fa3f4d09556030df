/*
 * Callback delivering a login outcome: status, user identity, token and state.
 */
package com.ld.sdk.account.api;

public interface LoginResultCallback {
    void onResult(int statusCode, String uid, String username, String token,String state);
}
