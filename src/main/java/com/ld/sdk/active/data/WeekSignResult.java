/*
 * Parses a reply's weeksign object into a code and message, plus the total and added score as ints
 * when the code is 1. An exception keeps the fields set so far and swaps in a fixed fallback
 * message.
 */
package com.ld.sdk.active.data;

import org.json.JSONObject;

public class WeekSignResult 
{
	public String message;
	public int resultCode;	
	public int totalScore;
	public int addScore;
	
	public static WeekSignResult parse(final String json)
	{
		WeekSignResult result = new WeekSignResult();
        result.message = "";
        
        try 
        {
            JSONObject jObj = new JSONObject(json);
            JSONObject jResult = jObj.getJSONObject("weeksign");
            String code = jResult.getString("code");
            result.message = jResult.getString("info");
            result.resultCode = Integer.parseInt(code);
            if (result.resultCode == 1)
            {
            	// For example, totalscore "120" and addscore "10" give 120 and 10. A missing key
            	// makes parseInt("") throw after resultCode is already 1.
            	result.totalScore = Integer.parseInt(jResult.optString("totalscore"));
                result.addScore = Integer.parseInt(jResult.optString("addscore"));
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            result.message = "\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38\uff01"; 
        }
        
		return result;
	}
}
