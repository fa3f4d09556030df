package com.ld.sdk.active.ui.dialog;

/**
 * Description: 支付宝或者微信支付确定或者取消
 */
public interface ConfirmClickListener {
    /**
     * @param type  -1 取消支付，2 支付宝 1 微信
     */
    public void onClick(int type);
}
