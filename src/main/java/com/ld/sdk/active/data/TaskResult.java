/*
 * Parses the "task" reply into score and ldbit totals, the amounts added, a task map and at most
 * one coupon. The task map is built by UserCenterInfo.parseTaskMap from the raw "tasks" string.
 * The coupon goes into the static couponInfo, which each parse call clears first, so it describes
 * only the latest parse and is shared by all instances.
 */
package com.ld.sdk.active.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ld.sdk.account.info.usercenter.Coupon;

/**
 * 任务返回类
 *
 */
public class TaskResult
{
    public String message;
    public int resultCode;	
	public String score;
	public String ldbit;
	public String addScore;
	public String addLdbit;
	public static Coupon couponInfo;
    public Map tasks = new HashMap();
    
    public static TaskResult parse(final String json)
    { 
    	TaskResult result = new TaskResult();
        result.message = "";
        // Cleared first so a failed parse or a reply with no coupon does not leave the previous
        // coupon behind.
        couponInfo = null;
        
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject jResult = jObj.getJSONObject("task");
            String code = jResult.getString("code");
            result.message = jResult.getString("info");
            result.resultCode = Integer.parseInt(code);
            
            if (result.resultCode == 1)
            {
                result.score = jResult.optString("score");
                result.ldbit = jResult.optString("ldbit");
                result.addScore = jResult.optString("add_score");
                result.addLdbit = jResult.optString("add_ldbit");
                result.tasks = UserCenterInfo.parseTaskMap(jResult.optString("tasks"));
                
                JSONArray couponJsonList = jResult.optJSONArray("couponlist"); 
                if(couponJsonList != null && couponJsonList.length() > 0)
                {
                	couponInfo = new Coupon();
                	
                	// Only the first element of couponlist is read; further coupons are ignored.
                	JSONObject couponObj = couponJsonList.getJSONObject(0);
                    couponInfo.couponType = Integer.parseInt(couponObj.getString("coupon_type"));
                    if(couponInfo.couponType == 1){
           
                    	// Type 1 stores coupon_right times ten with one decimal, for example 0.9
                    	// becomes 9.0 and is stored as "9.0", with no code.
                    	double dValue = Double.valueOf(couponObj.optString("coupon_right"))*10;
                    	couponInfo.value = String.format("%.1f", dValue);
                    	couponInfo.code = null;
                    }else{
                    	
                    	 String str = couponObj.optString("coupon_right");
                    	 // Other types expect "code,value"; with any other number of parts, for
                    	 // example no comma, code and value stay unset.
                    	 String[] vals = str.split(",");
                    	 if(vals != null && vals.length == 2){
                    		 couponInfo.code = vals[0];
                    		 couponInfo.value = vals[1];
                    	 }
                    }
                    couponInfo.desc = couponObj.optString("coupon_desc");
                    couponInfo.id =  couponObj.optString("coupon_id");
                    // The flags are true only for 1; a missing key gives 0 through optInt, so
                    // false.
                    couponInfo.expired = couponObj.optInt("is_expired") == 1;
                    couponInfo.isDate = couponObj.optInt("is_date") == 1;
                    couponInfo.minDate = couponObj.optString("min_date");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.message = "\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38\uff01"; 
        }
        return result;
    }
}
