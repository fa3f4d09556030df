package com.ld.sdk.active.ui.dialog;

/**
 * 兑换时按钮回调
 */
public interface ExchangeCallback {

    /**
     * 兑换时用户按钮点击回调
     *
     * @param isCancel true代表点击关闭按钮，false点击兑换按钮
     */
    void onClick(boolean isCancel);

}
