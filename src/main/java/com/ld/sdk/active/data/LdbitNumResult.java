/*
 * Parses the "get-ldbit-num" reply into balance fields: code and info are read first, and
 * ldbitnum, score and order_status only when the code is 1; any exception swaps the message for a
 * fixed fallback text.
 */
package com.ld.sdk.active.data;

import org.json.JSONObject;

public class LdbitNumResult {

    public String message;
    public int resultCode;
	public String ldbitNum;
	public String score;
	public int orderStatus;
    public String expiringLdbitNum;
    
    public String expiringLdbitTime;
    
    public String extraText;

    public String accountName;

    public String goodsId;

    public String payMessage;
	
	public static LdbitNumResult parse(final String json)
    { 
		LdbitNumResult result = new LdbitNumResult();
        result.message = "";
        
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject jResult = jObj.getJSONObject("get-ldbit-num");
            String code = jResult.getString("code");
            result.message = jResult.getString("info");
            result.resultCode = Integer.parseInt(code);
            if (result.resultCode == 1)
            {
            	result.ldbitNum = jResult.getString("ldbitnum");
            	result.score = jResult.getString("score");
            	// A missing order_status gives an empty string, which Integer.valueOf rejects; the
            	// catch then replaces message while ldbitNum and score keep their values.
            	result.orderStatus = Integer.valueOf(jResult.optString("order_status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.message = "\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38\uff01"; 
        }
        return result;
    }
}
