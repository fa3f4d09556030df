package com.ld.sdk.active.data;

/**
 * 积分兑换的商品 (type: "4" Q币, "6" 实物)
 */
public class PointProduct {
    public String productId;
    public String description;
    public String commodityAmount;
    public String type;
    public String buyMoneyType;
    public String points;
    public String imageUrl;
}
