/*
 * Stand-in for the push SDK's message object: a pushed message kept as the JSON object the push
 * service sends, one key per field ("title", "content", "id", "vid", "msgId", "showType", "body", ...).
 */
package com.acos.push;

import org.json.JSONException;
import org.json.JSONObject;

class JsonMessage implements IMessage {

    private final JSONObject json;
    private Object message;

    JsonMessage(JSONObject json) {
        this.json = json;
    }

    private void set(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private String text(String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    @Override
    public Object getMessage() {
        return message;
    }

    @Override
    public void setMessage(Object message) {
        this.message = message;
    }

    @Override
    public int getType() {
        return json.optInt("type");
    }

    @Override
    public int getMsgType() {
        return json.optInt("msgType");
    }

    @Override
    public int getShowType() {
        return json.optInt("showType");
    }

    @Override
    public void setShowType(int showType) {
        set("showType", showType);
    }

    @Override
    public String getMsgBody() {
        return text("body");
    }

    @Override
    public String getTitle() {
        return text("title");
    }

    @Override
    public void setTitle(String title) {
        set("title", title);
    }

    @Override
    public String getConetnt() {
        return text("content");
    }

    @Override
    public void setContent(String content) {
        set("content", content);
    }

    @Override
    public String getId() {
        return text("id");
    }

    @Override
    public void setId(String id) {
        set("id", id);
    }

    @Override
    public String getVId() {
        return text("vid");
    }

    @Override
    public void setVId(String vid) {
        set("vid", vid);
    }

    @Override
    public String getMsgId() {
        return text("msgId");
    }

    @Override
    public void setTime(long time) {
        set("time", time);
    }

    @Override
    public long getTime() {
        return json.optLong("time");
    }

    @Override
    public boolean nowJump() {
        return json.optBoolean("nowJump");
    }

    @Override
    public void setNowJump(boolean nowJump) {
        set("nowJump", nowJump);
    }

    @Override
    public void setContentId(String contentId) {
        set("contentId", contentId);
    }

    @Override
    public String getContentId() {
        return text("contentId");
    }

    @Override
    public void setInformType(String informType) {
        set("informType", informType);
    }

    @Override
    public String getInformType() {
        return text("informType");
    }

    @Override
    public void setContentType(int contentType) {
        set("contentType", contentType);
    }

    @Override
    public int getContentType() {
        return json.optInt("contentType");
    }

    @Override
    public void setImage(String image) {
        set("image", image);
    }

    @Override
    public String getImage() {
        return text("image");
    }

    @Override
    public void setCMId(String cmId) {
        set("cmId", cmId);
    }

    @Override
    public String getCMId() {
        return text("cmId");
    }

    @Override
    public void setABId(String abId) {
        set("abId", abId);
    }

    @Override
    public String getABId() {
        return text("abId");
    }

    @Override
    public void setTaskId(String taskId) {
        set("taskId", taskId);
    }

    @Override
    public String getTaskId() {
        return text("taskId");
    }

    @Override
    public void setSoundType(int soundType) {
        set("soundType", soundType);
    }

    @Override
    public int getSoundType() {
        return json.optInt("soundType");
    }

    @Override
    public void setIsGoldTask(int isGoldTask) {
        set("isGoldTask", isGoldTask);
    }

    @Override
    public int getIsGoldTask() {
        return json.optInt("isGoldTask");
    }

    @Override
    public int getGoldNum() {
        return json.optInt("goldNum");
    }

    @Override
    public void setGoldNum(int goldNum) {
        set("goldNum", goldNum);
    }
}
