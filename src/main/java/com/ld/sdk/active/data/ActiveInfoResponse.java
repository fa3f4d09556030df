/*
 * Parses the JSON reply for one activity: the "activeinfo" object gives a status code and message,
 * and for code 1 an activity record plus its task list. Failures are printed instead of thrown, so
 * the caller always gets a response, possibly only partly filled.
 */
package com.ld.sdk.active.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveInfoResponse {
    public String message;
    public int code;
    public WelfareActive activity;
    public List<TaskInfo> taskList;

    public static ActiveInfoResponse parse(String response){
        ActiveInfoResponse info = new ActiveInfoResponse();
        info.message = "";
        try {
            JSONObject object = new JSONObject(response).getJSONObject("activeinfo");
            String code = object.getString("code");
            info.message = object.getString("info");
            // A non-numeric code throws NumberFormatException and lands in the outer catch.
            info.code = Integer.parseInt(code);
            if(info.code == 1){
                // The activity fields are read from the same top-level "activeinfo" object, not
                // from a nested one.
                info.activity = UserCenterInfo.parseActive(object);
                // getJSONArray throws when "tasklist" is missing, so the error text replaces the
                // server message while activity stays set.
                JSONArray taskArray = object.getJSONArray("tasklist");
                if (taskArray != null && taskArray.length() > 0) {
                    info.taskList = new ArrayList<TaskInfo>();
                    for(int i=0; i<taskArray.length(); i++){
                        // This per-element try skips a malformed entry and still adds the tasks
                        // after it.
                        try {
                            TaskInfo task = parseTask(taskArray.getJSONObject(i));
                            info.taskList.add(task);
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
     * optString gives an empty string for each missing key, so every field of the task is filled.
     */
    public static TaskInfo parseTask(JSONObject jsonObject){
        TaskInfo task = new TaskInfo();
        try{
            task.taskId = jsonObject.optString("taskid");
            task.activeId = jsonObject.optString("activeid");
            task.taskName = jsonObject.optString("taskname");
            task.taskDesc = jsonObject.optString("taskdesc");
            task.ldbit = jsonObject.optString("taskldbit");
            task.score = jsonObject.optString("taskscore");
            task.taskType = jsonObject.optString("tasktype");
            task.taskDemand = jsonObject.optString("taskdemand");
            task.status = jsonObject.optString("status");
        }catch (Exception e){
            e.printStackTrace();
        }
        return task;
    }

}
