package com.ld.sdk.active.data;

/**
 * 雷币充值 / 王者荣耀点券的商品 (price: 人民币时单位为分)
 */
public class PayProduct {
    public String productId;
    public String name;
    public String amount;
    public String amountType;
    public String payType;
    public String price;
    public String iconUrl;
}
