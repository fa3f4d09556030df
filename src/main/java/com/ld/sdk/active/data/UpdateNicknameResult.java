/*
 * Parses a reply's update-nickname object into its numeric code and info message. A malformed
 * reply, a missing key or a non-numeric code leaves resultCode 0 and sets a fixed fallback
 * message.
 */
package com.ld.sdk.active.data;

import org.json.JSONObject;

public class UpdateNicknameResult {
 
	 public String message;
	 public int resultCode;
	
	 public static UpdateNicknameResult parse(final String json)
	    { 
		 UpdateNicknameResult result = new  UpdateNicknameResult();
	        // Set first so that message is never null.
	        result.message = "";
	        
	        try {
	            JSONObject jObj = new JSONObject(json);
	            JSONObject jResult = jObj.getJSONObject("update-nickname");
	            String code = jResult.getString("code");
	            result.message = jResult.getString("info");
	            result.resultCode = Integer.parseInt(code);
	        } catch (Exception e) {
	            e.printStackTrace();
	            result.message = "\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38\uff01"; 
	        }
	        return result;
	    }
}
