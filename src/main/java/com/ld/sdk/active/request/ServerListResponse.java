/*
 * Parses a JSON server list into a code, an info text and a list of ServerArea entries, all read
 * from the "get-soouu-server" object.
 */
package com.ld.sdk.active.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerListResponse
{
  public int code;
  public String info;
  public List<ServerArea> areas;

  /**
   * Never returns null. On any error, info becomes a fixed error text, and code keeps whatever was
   * parsed before the failure, 0 if nothing was. areas stays null unless code is 1 and
   * "soouu_server_list" holds at least one entry.
   */
  public static ServerListResponse parseJson(String serverData)
  {
    ServerListResponse response = new ServerListResponse();
    response.info = "";
    try {
      JSONObject jsonObject = new JSONObject(serverData);
      JSONObject serverObject = jsonObject.getJSONObject("get-soouu-server");

      String code = serverObject.getString("code");
      response.info = serverObject.getString("info");
      // A non-numeric code such as "abc" throws and lands in the catch, leaving code 0.
      response.code = Integer.parseInt(code);
      if (response.code == 1) {
        JSONArray areaArray = serverObject.optJSONArray("soouu_server_list");
        if ((areaArray != null) && (areaArray.length() != 0)) {
          response.areas = new ArrayList();
          for (int i = 0; i < areaArray.length(); i++) {
            JSONObject obj = areaArray.getJSONObject(i);
            if (jsonObject != null) {
              ServerArea obj2 = new ServerArea();
              // optString gives an empty string when a key is missing, so an entry without ids
              // still adds an area.
              obj2.areaId = obj.optString("areaId");
              obj2.areaName = obj.optString("areaName");
              response.areas.add(obj2);
            }
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      response.info = "服务器数据异常！";
    }
    return response;
  }
}
