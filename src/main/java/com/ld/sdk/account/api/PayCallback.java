/*
 * Callback interface receiving a state, order id, goods id, message and data.
 */
package com.ld.sdk.account.api;

public interface PayCallback{
	void callback (int state, String orderId, String goodsId, String msg, String data);
}
