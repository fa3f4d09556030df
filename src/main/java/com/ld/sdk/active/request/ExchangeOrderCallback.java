/*
 * Handles the reply to an exchange order. A failed status or a missing bill number goes straight
 * to the ChargeCallback. Otherwise a scheduled query on the bill number starts, and
 * ExchangeQueryCallback later folds its outcome into this same response.
 */
package com.ld.sdk.active.request;

import android.content.Context;

import com.ld.sdk.account.api.ApiCallBack;

class ExchangeOrderCallback
  implements ApiCallBack
{
  final ActiveModel2 model;
  final ChargeCallback callback;
  final Context context;
  final String orderType;

  ExchangeOrderCallback(ActiveModel2 model, ChargeCallback callback, Context context, String orderType)
  {
    this.model = model;
    this.callback = callback;
    this.context = context;
    this.orderType = orderType;
  }

  @Override
  public void onFinish(String data) {
    OrderResponse response = OrderResponse.parseXml(data);
    // A null parse result, from blank input or XML without an "ldmnq" tag, is passed on as null.
    if (response == null) {
      this.callback.callback(null);
    }
    else if ((response.status != 0) || (response.billNo == null))
    {
      this.callback.callback(response);
    }
    else
      this.model.scheduleExchangeQuery(this.context, response.billNo, this.orderType, new ExchangeQueryCallback(this, response));
  }
}
