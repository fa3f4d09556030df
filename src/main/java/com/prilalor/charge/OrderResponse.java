package com.prilalor.charge;

import java.io.Serializable;
import java.util.List;

/**
 * 下单结果: 订单号, 雷币余额, 实付金额 (分) 与可用优惠券
 */
public class OrderResponse implements Serializable {
    public int code;
    public String orderId;
    public String coinBalance;
    public String coinAmount;
    public List<Coupon> coupons;
}
