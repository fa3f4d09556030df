/*
 * Callback interface that receives a payment outcome as an integer code and a message.
 */
package com.prilalor.charge.impl;

public interface PayResultCallback {
    void onPayResult(int code, String msg);
}
