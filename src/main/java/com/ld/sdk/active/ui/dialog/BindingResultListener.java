/*
 * Callback receiving a result code, a message and a QQ number.
 */
package com.ld.sdk.active.ui.dialog;

public interface BindingResultListener {
    public void onResult(int code, String message, String qq);
}
