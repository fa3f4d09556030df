package com.ld.sdk.active.request;

public abstract interface QueryCallback
{
  public abstract void onQueryResult(QueryResponse paramQueryResponse);
}
