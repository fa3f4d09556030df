/*
 * Parses a server-list reply as JSON and stores it on the model's serverList field, replacing it
 * on every reply. It then passes the list to the listener when one was given.
 */
package com.ld.sdk.active.request;

import com.ld.sdk.account.api.ApiCallBack;

class ServerListCallback
  implements ApiCallBack
{
  final ActiveModel2 model;
  final ServerListListener listener;

  ServerListCallback(ActiveModel2 model, ServerListListener listener)
  {
    this.model = model;
    this.listener = listener;
  }

  @Override
  public void onFinish(String data) {
    this.model.serverList = ServerListResponse.parseJson(data);
    if (this.listener != null)
      this.listener.onServerList(this.model.serverList);
  }
}
