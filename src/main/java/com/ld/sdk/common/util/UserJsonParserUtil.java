/*
 * Turns a JSON string holding a "list" array of userName/password objects, each with an optional
 * "times", into an AccountList of AccountEntry items; any parse failure yields null.
 */
package com.ld.sdk.common.util;

import com.ld.sdk.account.data.AccountEntry;
import com.ld.sdk.account.data.AccountList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserJsonParserUtil {
	
	public static AccountList parserJsonForUserInfoList(String data){
		AccountList user = null;
    	try{
    		// Empty input skips parsing, so the result is null rather than an empty AccountList;
    		// null input throws inside the try and also gives null.
    		if(data.length()>0){
    			JSONObject mJsonObj = new JSONObject(data);
    			JSONArray mJsonArray = mJsonObj.getJSONArray("list"); 
    			user=new AccountList();
    			ArrayList list=new ArrayList();
    			for(int i=0;i<mJsonArray.length();i++){
    				AccountEntry entry = null;
    				JSONObject tmpJsonObj = mJsonArray.getJSONObject(i);
    				String userName=tmpJsonObj.getString("userName");
    				String password=tmpJsonObj.getString("password");
    				entry = new AccountEntry(userName, password);
    				// Entries without "times" are still added, just without setTimes.
    				if(tmpJsonObj.has("times")){
    					long time = tmpJsonObj.getLong("times");
    					entry.setTimes(time);
    					list.add(entry);
    				}else{
    					list.add(entry);
    				}	
						
    			}
    		
    			user.setList(list);
    		}
	    	
	    }catch (Exception e) {
	        e.printStackTrace();
	    }
		return user;	
	}
}
