/*
 * Holds one purchase-history row that UserCenter.parse builds from an order_list entry.
 */
package com.ld.sdk.account.info.usercenter;

public class Order {
	public String productCode; // gameCode_productID
	public String orderId;
	public String amount;

	public String orderDate;
	public int chargeType;
}
