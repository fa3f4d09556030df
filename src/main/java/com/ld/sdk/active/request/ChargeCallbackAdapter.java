/*
 * Parses a raw API reply as XML into an OrderResponse and hands the result, which may be null, to
 * the wrapped ChargeCallback.
 */
package com.ld.sdk.active.request;

import com.ld.sdk.account.api.ApiCallBack;

final class ChargeCallbackAdapter
  implements ApiCallBack
{
  final ChargeCallback callback;

  ChargeCallbackAdapter(ChargeCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onFinish(String data) {
    OrderResponse response = OrderResponse.parseXml(data);
    this.callback.callback(response);
  }
}
