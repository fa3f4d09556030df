/*
 * Plain holder of one game's id, name, package, download URL and slt URL.
 */
package com.ld.sdk.active.data;

public class GameInfo {
public String gameId;
public String gameName;
public String packageName;
public String downloadUrl;
public String sltUrl;
}
