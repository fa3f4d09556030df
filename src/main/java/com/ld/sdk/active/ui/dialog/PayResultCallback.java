package com.ld.sdk.active.ui.dialog;

/**
 * 充值回调
 */
public interface PayResultCallback {

    /**
     * 支付完成回调
     *
     * @param status 1代表成功,0代表失败
     */
    void callback(int status, String message);
}
