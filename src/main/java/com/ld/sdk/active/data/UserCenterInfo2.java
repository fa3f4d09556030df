/*
 * Parses the "usercenter-load" reply that fills a user center screen. parse reads code and info.
 * When the code is 1, it turns configlist into a key/value map, copies known keys into the text
 * fields, and builds the score-exchange, ldbit, dj and game lists through helpers that each take a
 * JSON array. timestamp, the week sign fields and the VIP list are read whatever the code,
 * provided nothing above threw. The list helpers return null for a missing or empty array and drop
 * elements that fail, while parseVipList gives null if any entry fails.
 */
package com.ld.sdk.active.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterInfo2
{
    public int resultCode;
    public String message;
    
    public String urlTwoCode;
    public String urlTwoCodeSecond;
    public String bulletinContent;     
    public String bulletinContentIndex; 
    public String qbitTitle;
    public String qbitContent;
    public String ldbTitle;
    public String ldbContent;
    public String vipBulletinTitle;
    public String vipBulletinContent;
    public String wzryDqTitle;
    public String wzryDqContent;
    public String activeRoleContent;
    public String vipPnTitle;
    public String vipPnContent;
    public String vipPnUrl; 
    
    /**
     * ldbitList and djList hold PayProduct items; each is null when its array is absent or empty.
     */
    public List ldbitList;
    public List djList;
    public List gameList;
    public List vipList;
    /**
     * Holds PointProduct items built from scorechangelist.
     */
    public List scoreChangeList;
    
    /**
     * Maps config_key to config_value strings from configlist; null when that array is empty.
     */
    public Map configMap;
    
    public long timestamp;
    public String weekFlag;
    public String weekSignScore;
    public String weekSignTotalScore;
    
    
    public static UserCenterInfo2 parse(final String json){
    	
        UserCenterInfo2 result = new UserCenterInfo2();
        result.message = "";
            try {
                JSONObject jObj = new JSONObject(json);
                
                JSONObject jResult = jObj.getJSONObject("usercenter-load");
                String code = jResult.getString("code");
                result.message = jResult.getString("info");
                result.resultCode = Integer.parseInt(code);
                if(result.resultCode == 1){
                // getJSONArray throws when configlist is missing, which skips all the lists and
                // the fields below and sets the fallback message.
                JSONArray configList = jResult.getJSONArray("configlist"); 
                result.configMap = parseConfigMap(configList);
                // Map lookups return null for keys the server did not send, so each text field may
                // be null.
                if(result.configMap != null && result.configMap.size() > 0){
                	result.urlTwoCode    =    (String) result.configMap.get("USER_CENTER_URL_TWO_CODE");
                	result.urlTwoCodeSecond    =    (String) result.configMap.get("USER_CENTER_URL_TWO_CODE");
                	result.bulletinContent     =    (String) result.configMap.get("USER_CENTER_BULLETIN_CONTENT");
                	result.bulletinContentIndex =    (String) result.configMap.get("USER_CENTER_BULLETIN_CONTENT_INDEX");
                	result.qbitTitle           =    (String) result.configMap.get("USER_CENTER_QBIT_TITLE");
                	result.qbitContent         =    (String) result.configMap.get("USER_CENTER_QBIT_CONTENT");
                	result.ldbTitle            =    (String) result.configMap.get("USER_CENTER_LDB_TITLE");
                	result.ldbContent          =    (String) result.configMap.get("USER_CENTER_LDB_CONTENT");
                	result.vipBulletinTitle    =    (String) result.configMap.get("USER_CENTER_VIP_BULLETIN_TITLE");
                	result.vipBulletinContent  =    (String) result.configMap.get("USER_CENTER_VIP_BULLETIN_CONTENT");
                	result.wzryDqTitle         =    (String) result.configMap.get("USER_CENTER_WZRY_DQ_TITLE");
                	result.wzryDqContent       =    (String) result.configMap.get("USER_CENTER_WZRY_DQ_CONTENT");
                	result.activeRoleContent   =    (String) result.configMap.get("USER_CENTER_ACTIVE_ROLE_CONTENT");
                	result.vipPnTitle          =    (String) result.configMap.get("USER_CENTER_VIP_PN_TITLE");
                	result.vipPnContent        =    (String) result.configMap.get("USER_CENTER_VIP_PN_CONTENT");
                	result.vipPnUrl 		  =     (String) result.configMap.get("USER_CENTER_VIP_PN_URL");
                }

                JSONArray scoreChangeJsonList = jResult.optJSONArray("scorechangelist"); 
                result.scoreChangeList = parseScoreChangeList(scoreChangeJsonList);
                
                JSONArray ldbitJsonList = jResult.optJSONArray("ldbitilist"); 
                result.ldbitList = parseCommodityList(ldbitJsonList);
                
                JSONArray djJsonList = jResult.optJSONArray("djlist"); 
                // Both the ldbit and dj arrays go through parseCommodityList, so they map to the
                // same PayProduct fields.
                result.djList = parseCommodityList(djJsonList);
                
                JSONArray gameList = jResult.optJSONArray("gamelist"); 
                result.gameList = parseGameList(gameList);
                
               }
              // Read after the code check, so a reply with a code other than 1 still fills these;
              // optLong gives 0 and optString an empty string when missing.
              result.timestamp = jResult.optLong("timestamp");
              result.weekFlag =  jResult.optString("week_flag");
              result.weekSignScore =  jResult.optString("week_sign_score");
              result.weekSignTotalScore =  jResult.optString("week_sign_total_score");
            	
              // If viplist is missing, parseVipList returns null instead of throwing, so the
              // message is kept.
              result.vipList = parseVipList(jResult);
            } catch (Exception e) {
                e.printStackTrace();
                result.message = "\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38\uff01"; 
                
            }
            return result;
    }
    
    private static PayProduct parseCommodity(JSONObject jsonObj){
    	
    	// optString does not throw for a present key or a missing one, so null comes back only on
    	// an unexpected error; callers skip nulls.
    	PayProduct commodity = null; 
    	
    	try {
    	    commodity = new PayProduct();
    	    commodity.productId = jsonObj.optString("id");
    	    commodity.name = jsonObj.optString("commodity_name");
    	    commodity.amount = jsonObj.optString("commodity_amount"); 
    	    commodity.amountType = jsonObj.optString("commodity_type");
    	    commodity.payType = jsonObj.optString("buy_money_type");
    	    commodity.price = jsonObj.optString("buy_money_amount");
    	    commodity.iconUrl = jsonObj.optString("commodity_img_url");
    	    
    	} catch (Exception e) {
    		e.printStackTrace();
    		commodity = null;
    	}
    	return commodity;
    	
    }
    /**
     * Builds a PayProduct list in array order; an element that is not an object throws in
     * getJSONObject and is skipped, so positions in the result can shift relative to the array.
     */
    private static List parseCommodityList(JSONArray paramJsonArray)
    {
        List retList = null;
        if(paramJsonArray != null && paramJsonArray.length() > 0){
        retList = new ArrayList();
        for ( int i = 0; i < paramJsonArray.length(); i++ )
        {
        	try {
				JSONObject obj = paramJsonArray.getJSONObject(i);
				PayProduct commodity = parseCommodity(obj);
				if(commodity != null){
					retList.add(commodity); 
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
        
        }
       }
        return retList;
    }
    
    /**
     * Maps the same commodity keys as parseCommodity onto PointProduct, with buy_money_amount
     * becoming points and commodity_name becoming description.
     */
    private static PointProduct parseScoreChange(JSONObject jsonObj){
    	PointProduct sp = null;
    	try {
			sp = new PointProduct();
			sp.productId = jsonObj.optString("id");
			sp.description = jsonObj.optString("commodity_name");
    	    sp.commodityAmount = jsonObj.optString("commodity_amount"); 
    	    sp.type = jsonObj.optString("commodity_type");
    	    sp.buyMoneyType = jsonObj.optString("buy_money_type");
    	    sp.points = jsonObj.optString("buy_money_amount");
    	    sp.imageUrl = jsonObj.optString("commodity_img_url");
		} catch (Exception e) {
			e.printStackTrace();
			sp = null;
		}
    	return sp;
    }
    /**
     * Follows the same null-on-empty and skip-on-failure rules as parseCommodityList.
     */
    private static List parseScoreChangeList(JSONArray paramJsonArray){
        List retList = null;
        if(paramJsonArray != null && paramJsonArray.length() > 0){
        retList = new ArrayList();
        for ( int i = 0; i < paramJsonArray.length(); i++ )
        {
        	try {
				JSONObject obj = paramJsonArray.getJSONObject(i);
				PointProduct sp = parseScoreChange(obj);
				if(sp != null){
					retList.add(sp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
        }
        return retList;
    	
    }
    private static List parseGameList(JSONArray paramJsonArray)
    {
        // Null for an absent or empty gamelist, otherwise GameInfo items in array order.
        List retList = null;
        if(paramJsonArray != null && paramJsonArray.length() > 0){
            retList = new ArrayList();
            for ( int i = 0; i < paramJsonArray.length(); i++ )
            {
            	try {
    				JSONObject obj = paramJsonArray.getJSONObject(i);
    				GameInfo info = parseGame(obj);
    				if(info != null){
    					retList.add(info); 
    				}  
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            
            }
           }
            return retList;
    }
    
    private static List parseVipList(JSONObject result){
    	List list = null;
    	try {
    		// An empty list rather than null when viplist exists but has no elements.
    		list = new ArrayList();
    		JSONArray vipArray = result.getJSONArray("viplist");
			// Walks backwards, so the result reverses the server order, e.g. levels sent 1,2,3
			// come out 3,2,1.
			for(int i= vipArray.length() - 1;i >= 0; i--){
				JSONObject obj = vipArray.getJSONObject(i);
				VipInfo info = new VipInfo();
				// getString throws on any missing field, which discards the whole list, not just
				// this entry.
				info.vipId = obj.getString("id");
				info.vipLevel = obj.getString("vip_level");
				info.vipMinCharge = obj.getString("vip_min_charge");
				info.vipDesc = obj.getString("vip_desc");
				info.vipRebate = obj.getString("vip_rebate");
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
    	return list;
    }
    /**
     * Copies only id, name, package name, download URL and slt URL; other keys in the object are
     * ignored.
     */
    private static GameInfo parseGame(JSONObject jsonObj){
    	GameInfo game = null;
    	try {
			game = new GameInfo();
			game.gameId = jsonObj.optString("gameid");
			game.gameName = jsonObj.optString("gamename");
	       	game.packageName = jsonObj.optString("game_package_name");
	       	game.downloadUrl = jsonObj.optString("game_download_url");
	       	game.sltUrl = jsonObj.optString("game_slt_url");
		} catch (Exception e) {
			e.printStackTrace();
			game = null;
		}
    	return game;
    }

    private static Map parseConfigMap(JSONArray paramJsonArray)
    {
        Map retMap = null;
        if(paramJsonArray  != null &&  paramJsonArray.length() > 0){
        	retMap = new HashMap();
	        for ( int i = 0; i < paramJsonArray.length(); i++ )
	        {
	        	try {
					JSONObject obj = paramJsonArray.getJSONObject(i);
					// A missing config_key maps to an empty-string key; a missing config_value
					// throws and that entry is skipped. Duplicate keys keep the last value.
					String key = obj.optString("config_key");
					String value = obj.getString("config_value");
					retMap.put(key, value);
				} catch (Exception e) {
					e.printStackTrace();
				} 
	        }
        }
        return retMap;
    }
}
