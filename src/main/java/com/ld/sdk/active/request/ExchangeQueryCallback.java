/*
 * Finishes an exchange order once the bill-number query ends. It writes the query outcome into the
 * held OrderResponse's resultCode and resultMsg, then passes that response to the original
 * ChargeCallback.
 */
package com.ld.sdk.active.request;

class ExchangeQueryCallback
  implements QueryCallback
{
  final ExchangeOrderCallback parent;
  final OrderResponse response;

  ExchangeQueryCallback(ExchangeOrderCallback parent, OrderResponse response)
  {
    this.parent = parent;
    this.response = response;
  }

  @Override
  public void onQueryResult(QueryResponse queryResponse) {
    // A null result, as RetryQueryTask sends once retries run out, returns the response with
    // resultCode and resultMsg left as they were.
    if (queryResponse == null) {
      this.parent.callback.callback(this.response);
    }
    else if ((queryResponse.status == null) || (!queryResponse.status.equals("成功")))
    {
      // Any status other than "成功", including a missing one, marks the charge failed with
      // resultCode 1.
      this.response.resultCode = 1;
      this.response.resultMsg = queryResponse.message;
      this.parent.callback.callback(this.response);
    }
    else {
      this.response.resultCode = 0;
      this.response.resultMsg = queryResponse.message;
      this.parent.callback.callback(this.response);
    }
  }
}
