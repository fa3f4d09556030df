/*
 * Receives the result of a charge order submission as an OrderResponse.
 */
package com.ld.sdk.active.request;

public interface ChargeCallback
{
  public void callback(OrderResponse response);
}
