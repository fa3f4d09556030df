/*
 * Runs one scheduled poll attempt. Each run uses up one of the model's shared retryCount and
 * queries the order through ActiveModel2.queryThirdPartyOrder. RetryQueryCallback then decides
 * whether to schedule again.
 */
package com.ld.sdk.active.request;

import android.content.Context;

class RetryQueryTask
  implements Runnable
{
  final ActiveModel2 model;
  final Context context;
  final String billNo;
  final String orderType;
  final QueryCallback callback;

  RetryQueryTask(ActiveModel2 model, Context context, String billNo, String orderType, QueryCallback callback)
  {
    this.model = model;
    this.context = context;
    this.billNo = billNo;
    this.orderType = orderType;
    this.callback = callback;
  }

  @Override
  public void run() {
    // Post-decrement: with retryCount 2, two runs query (2→1, 1→0), and the third sees 0, leaves
    // -1 and reports null.
    if (this.model.retryCount-- > 0)
    {
      ActiveModel2.queryThirdPartyOrder(this.context, this.billNo, this.orderType, new RetryQueryCallback(this));
    }
    else
      this.callback.onQueryResult(null);
  }
}
