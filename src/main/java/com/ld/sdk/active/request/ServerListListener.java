/*
 * Receives the server list once it is held or has been fetched.
 */
package com.ld.sdk.active.request;

public interface ServerListListener
{
  public void onServerList(ServerListResponse response);
}
