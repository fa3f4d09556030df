/*
 * Holds one server area's id and name, as filled by ServerListResponse.
 */
package com.ld.sdk.active.request;

public class ServerArea {
  public String areaId;
  public String areaName;
}
