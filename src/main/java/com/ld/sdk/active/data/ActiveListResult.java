/*
 * Turns a server JSON reply into an ActiveListResult. parse reads the "activelist" object and
 * copies its code and info. Only when the code is 1 does it build a list of ActivityTask objects,
 * handing each array element to parseActive. A failure in the outer parse is caught and replaces
 * the server text with a fixed fallback message, so callers get a non-null result and should check
 * resultCode.
 */
package com.ld.sdk.active.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveListResult {
	public String message;
	public int resultCode;
	/**
	 * Stays null unless the code is 1 and the nested array is non-empty; otherwise it holds
	 * ActivityTask items in array order.
	 */
	public List activeList;
	
	public static ActiveListResult parse(final String json)
    { 
        ActiveListResult result = new ActiveListResult();
        
        // Starts empty so message is non-null even if the JSON cannot be read before info is
        // copied.
        result.message = "";
        
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject jResult = jObj.getJSONObject("activelist");
            String code = jResult.getString("code");
            result.message = jResult.getString("info");
            // A non-numeric code throws here and goes to the outer catch, after message was
            // already set from info.
            result.resultCode = Integer.parseInt(code);
            
            if (result.resultCode == 1)
            {
                // The task array sits under the same key as its parent object, one level down;
                // optJSONArray gives null when it is absent or not an array.
                JSONArray taskList = jResult.optJSONArray("activelist");
                if (null != taskList && taskList.length() > 0)
                {
                    // The inner catch keeps the server message: if element i fails, activeList
                    // keeps the items before i.
                    try 
                    {
                        result.activeList = new ArrayList();
                        
                        for (int i = 0; i < taskList.length(); i++)
                        {
                            JSONObject jsonObj = taskList.getJSONObject(i);
                            result.activeList.add(parseActive(jsonObj));
                        }
                    } 
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.message = "\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38\uff01"; 
        }
        return result;
    }

    public static ActivityTask parseActive(JSONObject jsonObj)
    {
    	// optString yields an empty string for missing keys, so every field is non-null; the catch
    	// only guards against unexpected errors.
    	ActivityTask task = new ActivityTask();
        try 
        {
        	task.activeId = jsonObj.optString("activeid");//活动ID
        	task.activeName = jsonObj.optString("activename");//活动名称
        	task.activeDesc = jsonObj.optString("activedesc");//活动描述
        	
        	task.activeStatus = jsonObj.optString("activestatus");
        	task.activeLdbit = jsonObj.optString("activeldbit");
        	task.activeScore = jsonObj.optString("activescore");
        	task.activeType = jsonObj.optString("activetype");
        	task.activeStartTime = jsonObj.optString("activestarttime");
        	task.activeEndTime = jsonObj.optString("activeendtime");
        	task.gameId = jsonObj.optString("gameid");
        	task.gameName = jsonObj.optString("gamename");
        	task.gameImgUrl = jsonObj.optString("game_img_url");
        	task.gamePackageName = jsonObj.optString("game_package_name");
        	task.gameDownloadUrl = jsonObj.optString("game_download_url");
        	task.gameDesc = jsonObj.optString("game_desc");
        	task.gameSltUrl = jsonObj.optString("game_slt_url");
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        
        return task;
    }
}
