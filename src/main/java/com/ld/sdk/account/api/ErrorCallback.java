package com.ld.sdk.account.api;

public interface ErrorCallback {
    void onError(int i, String str);
}
