/*
 * Handles one poll of the bill-number query. A null reply, a missing status, or any status other
 * than "成功" or "失败" schedules another attempt through the model with the same arguments. A final
 * status goes straight to the QueryCallback.
 */
package com.ld.sdk.active.request;

import com.ld.sdk.account.api.ApiCallBack;

class RetryQueryCallback
  implements ApiCallBack
{
  final RetryQueryTask task;

  RetryQueryCallback(RetryQueryTask task)
  {
    this.task = task;
  }

  @Override
  public void onFinish(String data) {
    QueryResponse response = QueryResponse.parseXml(data);

    if ((response == null) || (response.status == null) || (
      (!response.status.equals("成功")) && (!response.status.equals("失败"))))
    {
      this.task.model.scheduleExchangeQuery(this.task.context, this.task.billNo, this.task.orderType, this.task.callback);
    }
    else {
      this.task.callback.onQueryResult(response);
    }
  }
}
