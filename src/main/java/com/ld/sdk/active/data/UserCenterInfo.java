/*
 * Parses the user-center JSON reply, nested under "usercenter-index", into one object: status code
 * and message, profile fields, and for code 1 the daily task, ad and welfare activity lists. A
 * task-status map is then built from the "tasks" string by parseTaskMap, with an all-"_0" map
 * generated from the daily tasks when that string is "0", and week_sign is split into weekSign.
 * Parse errors are printed rather than thrown, so callers always get an object, possibly only
 * partly filled, with message set to an error text when the outer parsing fails.
 */
package com.ld.sdk.active.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterInfo {
    public String message;
    public int code;
    public String gameId;
    public String phone;
    public String uid;
    public String hasPhone;
    public String ldbit;
    /**
     * Starts as an empty map, but parse overwrites it with parseTaskMap's result, which can be
     * null.
     */
    public Map<String,String> tasks = new HashMap<String,String>();
    public String score;
    public String chargeTotalAmount;
    public String isNickName;
    public String nickname;
    public String vipLevel;
    public String qq;

    public List<DailyTask> dailyTasks;
    public List<WelfareActive> welfareActivities;
    public List<AdInfo> adInfos;
    /**
     * Never reassigned; parse only appends to it.
     */
    public List<String> weekSign = new ArrayList<String>();

    public static UserCenterInfo parse(String response){
        UserCenterInfo info = new UserCenterInfo();
        try {
            // A missing "usercenter-index", "code" or "info" throws and jumps to the outer catch,
            // leaving code at 0.
            JSONObject object = new JSONObject(response).getJSONObject("usercenter-index");
            String code = object.getString("code");
            info.message = object.getString("info");
            info.code = Integer.parseInt(code);
            // Only code 1 fills the profile and lists, while other codes still go on to the tasks
            // and week_sign parsing below.
            if (info.code == 1) {
                info.gameId = object.optString("gameid");
                info.uid = object.optString("uid");
                info.hasPhone = object.optString("hasPhone");
                info.ldbit = object.optString("ldbit");
                info.score = object.optString("score");
                info.phone = object.optString("Phone");
                info.vipLevel = object.optString("vipLevel");
                info.chargeTotalAmount = object.optString("charge_total_amount");
                info.isNickName = object.optString("is_nick_name");
                info.nickname = object.optString("nickname");
                info.qq = object.optString("qq");

                // optJSONArray returns null for a missing key, and an empty array is also skipped,
                // so dailyTasks stays null in both cases.
                JSONArray listArray = object.optJSONArray("dailyTasklist");
                if (listArray != null && listArray.length() > 0) {
                    // One try wraps the whole loop: a bad element stops parsing of the rest, but
                    // tasks added before it are kept.
                    try {
                        info.dailyTasks = new ArrayList<DailyTask>();
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject jsonObject = listArray.getJSONObject(i);
                            DailyTask task = new DailyTask();
                            task.taskId = jsonObject.optString("taskid");
                            task.taskName = jsonObject.optString("taskname");
                            task.taskDesc = jsonObject.optString("taskdesc");
                            task.taskType = jsonObject.optString("tasktype");
                            task.ldbit = jsonObject.optString("taskldbit");
                            task.score = jsonObject.optString("taskscore");
                            info.dailyTasks.add(task);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same pattern as the daily tasks: adInfos stays null when the list is absent or
                // empty, and one failing entry ends the loop.
                listArray = object.optJSONArray("adInfolist");
                if (listArray != null && listArray.length() > 0) {
                    try {
                        info.adInfos = new ArrayList<AdInfo>();
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject jsonObject = listArray.getJSONObject(i);
                            AdInfo ad = new AdInfo();
                            ad.id = jsonObject.optString("id");
                            ad.adName = jsonObject.optString("ad_name");
                            ad.imgUrl = jsonObject.optString("ad_img_url");
                            ad.adType = jsonObject.optString("ad_type");
                            ad.target = jsonObject.optString("ad_target");
                            info.adInfos.add(ad);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                listArray = object.optJSONArray("welfareActivelist");
                if (listArray != null && listArray.length() > 0) {
                    try {
                        info.welfareActivities = new ArrayList<WelfareActive>();
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject jsonObject = listArray.getJSONObject(i);
                            // Reuses parseActive, which ActiveInfoResponse also calls for its
                            // single activity.
                            info.welfareActivities.add(parseActive(jsonObject));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //tasks = "id_value,id_value,..."; without it every daily task is marked "_0"
            String tasks = object.optString("tasks");
            // parseTaskMap returns null only for the exact string "0", so the fallback below runs
            // only in that case and only when daily tasks were parsed.
            info.tasks = parseTaskMap(tasks);
            if (info.tasks == null && info.dailyTasks != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < info.dailyTasks.size(); i++) {
                    // The last id gets no trailing comma: ids 3 and 7 build "3_0,7_0", which
                    // parses to {3=0, 7=0}.
                    if (i == info.dailyTasks.size() - 1)
                        builder.append(info.dailyTasks.get(i).taskId + "_0");
                    else
                        builder.append(info.dailyTasks.get(i).taskId + "_0,");
                }
                info.tasks = parseTaskMap(builder.toString());
            }
            try {
                //week_sign: values joined by "_"
                String signString = object.optString("week_sign");
                if (signString != null && !signString.equals("")) {
                    // split takes a regex and drops trailing empty strings, so "1_0_1_" gives [1,
                    // 0, 1].
                    String[] signs = signString.split("_");
                    if (signs != null && signs.length > 0) {
                        for (int i = 0; i < signs.length; i++) {
                            String s = signs[i];
                            info.weekSign.add(s);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            // Fields set before the failure stay on the returned object, and the error text
            // replaces any server message.
            e.printStackTrace();
            info.message = "服务器数据异常！";
        }
        return info;
    }

    /**
     * Copies each activity key into a WelfareActive with optString, so missing keys become empty
     * strings and an object is always returned.
     */
    public static WelfareActive parseActive(JSONObject jsonObject){
        WelfareActive active = new WelfareActive();
        try {
            active.activeId = jsonObject.optString("activeid");
            active.activeName = jsonObject.optString("activename");
            active.activeDesc = jsonObject.optString("activedesc");
            active.activeStatus = jsonObject.optString("activestatus");
            active.activeLdbit = jsonObject.optString("activeldbit");
            active.activeScore = jsonObject.optString("activescore");
            active.activeType = jsonObject.optString("activetype");
            active.startTime = jsonObject.optString("activestarttime");
            active.endTime = jsonObject.optString("activeendtime");
            active.gameId = jsonObject.optString("gameid");
            active.gameName = jsonObject.optString("gamename");
            active.gameImgUrl = jsonObject.optString("game_img_url");
            active.packageName = jsonObject.optString("game_package_name");
            active.downloadUrl = jsonObject.optString("game_download_url");
            active.gameDesc = jsonObject.optString("game_desc");
            active.sltUrl = jsonObject.optString("game_slt_url");
        }catch (Exception e){
            e.printStackTrace();
        }
        return active;
    }

    /**
     * Turns "id_value,id_value" into a map from id to value, e.g. "12_1,15_0" gives {12=1, 15=0},
     * and parts after a second underscore are ignored.
     */
    public static Map<String, String> parseTaskMap(String taskString) {
        //"0" means no task map
        Map<String,String> infos = null;
        // An empty string is not "0", so it yields an empty map rather than null: it splits into
        // one empty part, whose splits[1] throws and is caught.
        if (!taskString.equals("0")) {
            infos = new HashMap<String, String>();
            try {
                String[] tasks = taskString.split(",");
                if (tasks.length > 0) {
                    for (int i = 0; i < tasks.length; i++) {
                        String s = tasks[i];
                        //"id_value"
                        String[] splits = s.split("_");
                        // An entry without an underscore throws ArrayIndexOutOfBoundsException,
                        // which ends the loop but keeps entries already put, and a repeated id
                        // keeps its last value.
                        infos.put(splits[0], splits[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return infos;
    }
}
