/*
 * Reads one question of the Q&A list from a JSON object. Text and counts use opt getters, so
 * missing keys give "" or 0, while the image list exists only when the JSON holds an "icon" array.
 */
package com.quateren.meiyun.engine.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表中的一个问题。icon 是图片地址数组。
 */
public class EveryDayTopic {
    private String topicId;
    private String title;
    private String content;
    private String addTime;
    private int commentCount;
    private int likeCount;
    /**
     * Stays null when the JSON has no "icon" array. An empty array gives an empty list instead, so
     * callers must check for null before reading it.
     */
    private List<String> iconUrl;

    public EveryDayTopic(JSONObject json) {
        topicId = json.optString("topic_id");
        title = json.optString("title");
        content = json.optString("content");
        addTime = json.optString("addtime");
        commentCount = json.optInt("comment_count");
        // The like count comes from the key "likes", not a "like_count" key, matching
        // TopicDetails.
        likeCount = json.optInt("likes");
        JSONArray icons = json.optJSONArray("icon");
        if (icons != null) {
            iconUrl = new ArrayList<String>();
            for (int i = 0; i < icons.length(); i++) {
                // optString turns non-string entries into their text form, so the list always
                // holds one string per array slot, in array order.
                iconUrl.add(icons.optString(i));
            }
        }
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<String> getIconUrl() {
        return iconUrl;
    }

    /**
     * Replaces the list reference outright, which is also the only way to set it after a JSON
     * without icons.
     */
    public void setIconUrl(List<String> iconUrl) {
        this.iconUrl = iconUrl;
    }
}
