package com.ld.sdk.active.request;

public abstract interface ServerListListener
{
  public abstract void onServerList(ServerListResponse paramServerListResponse);
}
