/*
 * Parses a reply's change-score object into a code and message, plus the current and added score
 * only when the code is 1. An exception keeps the fields set so far and swaps in a fixed fallback
 * message.
 */
package com.ld.sdk.active.data;

import org.json.JSONObject;

public class ChangeScoreResult {
    public String message;
    public int resultCode;
    public int score;
    public int addScore;
    
    public static ChangeScoreResult parse(final String json)
    { 
        ChangeScoreResult result = new ChangeScoreResult();
        result.message = "";
        
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject jResult = jObj.getJSONObject("change-score");
            String code = jResult.getString("code");
            result.message = jResult.getString("info");
            result.resultCode = Integer.parseInt(code);
            
            if (result.resultCode == 1)
            {
                // optString gives "" for a missing key, so parseInt throws and the catch runs with
                // resultCode already 1.
                result.score = Integer.parseInt(jResult.optString("score"));
                result.addScore = Integer.parseInt(jResult.optString("addscore"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.message = "\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38\uff01"; 
        }
        return result;
    }
}
