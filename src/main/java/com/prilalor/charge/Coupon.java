/*
 * One coupon listed in OrderResponse.coupons; it is Serializable because it travels inside
 * ChargeParams.response as an Intent extra.
 */
package com.prilalor.charge;

import java.io.Serializable;

public class Coupon implements Serializable {
    public String id;
    public String recordId;
    public String name;
    public int type;
    public String rightText;
    public String value;
    public String threshold;
    public boolean isDate;
    public String minDate;
    public String payAmount;
    public boolean available;
    public int remainingAmount;
    public boolean selected;
}
