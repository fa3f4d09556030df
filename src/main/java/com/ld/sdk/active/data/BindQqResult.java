/*
 * Reads the code and info strings of a reply's bind-qq object into a result; any failure leaves
 * resultCode 0 and sets a fixed fallback message.
 */
package com.ld.sdk.active.data;

import org.json.JSONObject;

public class BindQqResult {

    public String message;
    public int resultCode;
	
	public static BindQqResult parse(final String json)
    { 
		BindQqResult result = new BindQqResult();
        result.message = "";
        
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject jResult = jObj.getJSONObject("bind-qq");
            String code = jResult.getString("code");
            result.message = jResult.getString("info");
            // Runs after info is stored, so a non-numeric code such as "ok" still ends with the
            // fallback message.
            result.resultCode = Integer.parseInt(code);
        } catch (Exception e) {
            e.printStackTrace();
            result.message = "\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38\uff01"; 
        }
        return result;
    }
}
