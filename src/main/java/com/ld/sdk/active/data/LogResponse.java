/*
 * Parses the server's log-list reply. It expects a "get-log" object with a string "code", an
 * "info" message and, when the code is 1, a "loglist" array of entries.
 */
package com.ld.sdk.active.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogResponse {
    public String message;
    public int code;
    public List<LogEntry> logs;

    /**
     * Example: {"get-log":{"code":"1","info":"ok","loglist":[{"id":"7"}]}} gives code 1 and one
     * entry with id "7". Missing or unparsable fields and non-numeric codes fall into the catch,
     * which leaves code at 0 and sets a fallback error message.
     */
    public static LogResponse parse(String response){
        LogResponse info = new LogResponse();
        info.message = "";
        try {
            JSONObject object = new JSONObject(response).getJSONObject("get-log");
            String code = object.getString("code");
            info.message = object.getString("info");
            info.code = Integer.parseInt(code);
            // logs stays null unless the code is 1 and the list is non-empty, so callers must
            // check for null.
            if(info.code == 1){
                JSONArray logArray = object.optJSONArray("loglist");
                if (logArray != null && logArray.length() > 0) {
                    info.logs = new ArrayList<LogEntry>();
                    for(int i=0; i<logArray.length(); i++){
                        // A bad entry is logged and skipped, so the list can be shorter than the
                        // array.
                        try {
                            LogEntry log = parseLog(logArray.getJSONObject(i));
                            info.logs.add(log);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            info.message = "服务器数据异常！";
        }
        return info;
    }

    /**
     * optString returns an empty string for missing keys, so a sparse entry still yields a
     * LogEntry.
     */
    private static LogEntry parseLog(JSONObject jsonObject){
        LogEntry log = new LogEntry();
        try{
            log.id = jsonObject.optString("id");
            log.amount = jsonObject.optString("amount");
            log.desc = jsonObject.optString("desc");
            log.outId = jsonObject.optString("out_id");
            log.createTime = jsonObject.optString("create_time");
            log.statusDesc = jsonObject.optString("status_desc");
        }catch (Exception e){
            e.printStackTrace();
        }
        return log;
    }
}
