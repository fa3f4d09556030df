package com.ld.sdk.active.request;

public abstract interface ChargeCallback
{
  public abstract void callback(OrderResponse paramOrderResponse);
}
