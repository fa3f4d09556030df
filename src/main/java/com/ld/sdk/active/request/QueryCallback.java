/*
 * Receives the result of an order query as a QueryResponse.
 */
package com.ld.sdk.active.request;

public interface QueryCallback
{
  public void onQueryResult(QueryResponse response);
}
