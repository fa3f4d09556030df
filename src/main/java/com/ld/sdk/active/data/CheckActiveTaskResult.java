/*
 * Reads a reply's check-active-task object. Code and info are always read; score, ldbit, add_score
 * and add_ldbit are read only when the code is 1. An exception keeps resultCode as set so far and
 * replaces the message with a fixed fallback.
 */
package com.ld.sdk.active.data;

import org.json.JSONObject;

public class CheckActiveTaskResult {
	
	public String message;
    public int resultCode;	
	public String score;
	public String ldbit;
	public String addScore;
	public String addLdbit;
	
	public static CheckActiveTaskResult parse(final String json)
    { 
		CheckActiveTaskResult result = new CheckActiveTaskResult();
        result.message = "";
        
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject jResult = jObj.getJSONObject("check-active-task");
            String code = jResult.getString("code");
            result.message = jResult.getString("info");
            result.resultCode = Integer.parseInt(code);
            
            if (result.resultCode == 1)
            {
                // These are kept as raw strings, so a missing key gives "" rather than an
                // exception. On any other code they stay null.
                result.score = jResult.optString("score");
                result.ldbit = jResult.optString("ldbit");
                result.addScore = jResult.optString("add_score");
                result.addLdbit = jResult.optString("add_ldbit");
                
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.message = "\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38\uff01"; 
        }
        return result;
    }
}
