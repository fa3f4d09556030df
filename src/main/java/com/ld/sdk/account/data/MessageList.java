/*
 * Parses a JSON array of messages into a MessageList. The array is either given bare (hasEnvelope
 * false), which LoginInfo uses, or wrapped in a "msg" object that also carries info and type. Each
 * element becomes a Message whose missing keys default to "" or 0.
 */
package com.ld.sdk.account.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageList {
    public String info;
    public List messages;
    public int type;

    /**
     * Empty input gives type 0 and a failure text with messages null. With hasEnvelope true, the
     * input must look like {"msg":{"info":..,"type":"1","msg_list":[..]}}.
     */
    public static MessageList parseMessages(String raw, boolean hasEnvelope) {
        MessageList list = new MessageList();
        if (TextUtils.isEmpty(raw)) {
            list.info = "获取数据失败！";
            list.type = 0;
        } else {
            try {
                String arrayStr;
                if (!hasEnvelope) {
                    arrayStr = raw;
                    list.type = 1;
                    list.info = "获取成功！";
                } else {
                    JSONObject root = new JSONObject(raw);
                    JSONObject envelope = root.getJSONObject("msg");
                    list.info = envelope.getString("info");
                    list.type = Integer.parseInt(envelope.getString("type"));
                    arrayStr = String.valueOf(envelope.getJSONArray("msg_list"));
                }
                JSONArray array = new JSONArray(arrayStr);
                List messages = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    Message msg = new Message();
                    // Each element is re-parsed from its string form, so msg reads a separate
                    // JSONObject rather than the array's own element.
                    JSONObject obj = new JSONObject(String.valueOf(array.getJSONObject(i)));
                    msg.id = obj.optInt("id");
                    msg.title = obj.optString("msg_title");
                    msg.content = obj.optString("msg_content");
                    msg.msgType = obj.optString("msg_type");
                    msg.linkType = obj.optString("link_type");
                    msg.range = obj.optString("msg_range");
                    msg.link = obj.optString("msg_link");
                    msg.status = obj.optString("status");
                    msg.imgUrl = obj.optString("msg_img_url");
                    msg.createTime = obj.optString("create_time");
                    msg.updateTime = obj.optString("update_time");
                    messages.add(msg);
                }
                list.messages = messages;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
